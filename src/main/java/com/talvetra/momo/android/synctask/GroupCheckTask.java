/*
 * Looks up a group by id behind a progress dialog and, when the lookup succeeds, caches the group
 * and opens its profile screen. executeTask passes the string arguments to queryGroup, which fills
 * the group field through GroupApi and returns "yes" or "no". onTaskSuccess hands that string to
 * openGroupProfile, which reads the same group field, so queryGroup must run first. A "no" result
 * ends the task without any message.
 */
package com.talvetra.momo.android.synctask;

import android.app.Activity;
import android.content.Intent;

import com.talvetra.framework.task.BaseDialogTask;
import com.talvetra.momo.group.activity.GroupProfileActivity;
import com.talvetra.momo.group.bean.Group;
import com.talvetra.momo.protocol.http.GroupApi;
import com.talvetra.momo.service.group.GroupCache;

/**
 * 群检查任务
 */
public class GroupCheckTask extends BaseDialogTask {

    private Activity activity;
    private Group group;

    public GroupCheckTask(Activity context, String... msg) {
        super(context, msg);
        this.activity = context;

    }

    /**
     * @param args args[0]:群gid
     */
    protected String queryGroup(String... args) throws Exception {
        // args[0] is the group id; fetchGroup fills this object in place, and a negative return
        // counts as not found.
        group = new Group(args[0]);
        if (GroupApi.getInstance().fetchGroup(group.gid, group) >= 0) {
            return "yes";
        } else {
            return "no";
        }

    }

    protected void openGroupProfile(String result) {
        if (result.equals("yes")) {
            GroupCache.getInstance().save(group, false);
            Intent intent = new Intent(activity, GroupProfileActivity.class);
            intent.putExtra("gid", group.gid);
            // The class name of the launching activity is passed to the profile screen as the
            // navigation source.
            intent.putExtra("afrom", activity.getClass().getName());
            activity.startActivity(intent);
        }
    }

    @Override
    protected Object executeTask(Object... args) throws Exception {
        return queryGroup((String[]) args);
    }

    @Override
    protected String getDispalyMessage() {
        return "正在查找,请稍候...";
    }

    @Override
    protected void onTaskError(Exception e) {
        super.onTaskError(e);
    }

    @Override
    protected void onTaskSuccess(Object result) {
        openGroupProfile((String) result);
    }

}
