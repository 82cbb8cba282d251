/*
 * Searches for a user by the id in args[0] behind a progress dialog and, when found, stores the
 * user and opens the profile screen. fetchUser runs through executeTask and asks ProfileRouter to
 * load the profile, with a callback that fills the same User through ProfileHelper. It then sets
 * momoid from UserApi.searchMomoid. onUserFetched stops when momoid is blank; otherwise it saves
 * the user, broadcasts a profile refresh and routes to the profile page with the current log
 * source.
 */
package com.talvetra.momo.android.synctask;

import android.app.Activity;
import android.content.Intent;

import com.talvetra.framework.task.BaseDialogTask;
import com.talvetra.momo.android.broadcast.ReflushUserProfileReceiver;
import com.talvetra.momo.businessmodel.statistics.StatisticsManager;
import com.talvetra.momo.innergoto.matcher.SourceMatcher;
import com.talvetra.momo.profile.ProfileHelper;
import com.talvetra.momo.protocol.http.UserApi;
import com.talvetra.momo.router.ProfileGotoParams;
import com.talvetra.momo.router.ProfileResult;
import com.talvetra.momo.router.ProfileRouter;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.user.UserService;
import com.talvetra.momo.util.StringUtils;

import info.xudshen.android.appasm.a_2;

/**
 * 按陌陌号查找用户并打开资料页
 */
public class UserFetchTask extends BaseDialogTask {

    /**
     * fillUserProfile is the package-level entry to this method; both pass the user and callback
     * to ProfileHelper.fillProfile.
     */
    private static void openUserProfile(User user, ProfileResult callback) {
        ProfileHelper.fillProfile(user, callback);
    }

    static void fillUserProfile(User user, ProfileResult callback) {
        openUserProfile(user, callback);
    }

    public UserFetchTask(Activity activity, String... args) {
        super(activity, args);
        this.activity = activity;
    }

    private Activity activity;


    /**
     * @param args args[0]:用户id
     */
    protected User fetchUser(String... args) throws Exception {
        // The User starts from args[0]; the value returned by searchMomoid then replaces momoid,
        // and a blank result means no such user.
        User user = new User(args[0]);
        ((ProfileRouter) a_2.a(ProfileRouter.class))
                .loadProfile(args[0], "陌陌号搜索", SourceMatcher.buildSource(StatisticsManager.Holder.getInstance().getLogSource(), "", null), null, callback -> openUserProfile(user, callback));

        //搜索用户，陌陌号
        user.momoid = UserApi.getInstance().searchMomoid(args[0]);
        return user;
    }

    protected void onUserFetched(User result) {
        // A blank momoid means the search found nobody, so nothing is saved, broadcast or opened.
        if (StringUtils.isBlank(result.momoid)) {// 该陌陌号不存在
            return;
        }
        UserService.getInstance().saveOrUpdate(result);
        Intent intent = new Intent(ReflushUserProfileReceiver.reflushAction);
        intent.putExtra("momoid", result.momoid);
        // Listeners of the refresh action receive the momoid of the user just saved, before the
        // profile page is opened.
        activity.sendBroadcast(intent);

        ProfileGotoParams request = new ProfileGotoParams(result.momoid);
        request.setLogSource(StatisticsManager.Holder.getInstance().getLogSource());
        ((ProfileRouter) a_2.a(ProfileRouter.class)).gotoProfile(activity, request);
    }

    @Override
    protected Object executeTask(Object... args) throws Exception {
        return fetchUser((String[]) args);
    }

    @Override
    protected String getDispalyMessage() {
        return "正在查找,请稍候...";
    }

    @Override
    protected void onTaskSuccess(Object result) {
        onUserFetched((User) result);
    }

}
