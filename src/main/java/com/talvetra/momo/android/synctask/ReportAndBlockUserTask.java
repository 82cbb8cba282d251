/*
 * Sends a block request for the target user behind a dialog and, on success, updates local data.
 * executeTask calls sendBlockRequest, which either returns true or throws. handleResult then shows
 * a toast if showToast is set. When addToBlacklist is set, it also runs blockUser to mark the
 * stored user as blocked, drop friend and fan entries and post block events. Errors are logged and
 * toasted whatever showToast says.
 */
package com.talvetra.momo.android.synctask;

import android.app.Activity;

import com.talvetra.http.exception.HttpBaseException;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.R;
import com.talvetra.momo.eventbus.DataEvent;
import com.talvetra.momo.protocol.http.UserApi;
import com.talvetra.momo.service.bean.User;

import java.util.Date;

import de.greenrobot.event.EventBus;

/**
 * 举报并且拉入黑名单
 */
public class ReportAndBlockUserTask extends UserActionTask {

    private String remark;
    private boolean addToBlacklist;
    private boolean showToast;

    public ReportAndBlockUserTask(Activity context, User currentUser, User targetUser, boolean addToBlacklist, boolean showToast, String remark) {
        super(context, currentUser, targetUser, null);
        this.activity = context;
        this.remark = remark;
        this.addToBlacklist = addToBlacklist;
        this.showToast = showToast;
    }

    private void blockUser() {
        // The id "10000" is excluded from all local blocking steps.
        if (!targetUser.momoid.equals("10000")) {
            // Local changes apply only when the user is already stored; the BlockUserTask event is
            // posted in either case.
            User old = userService.get(targetUser.momoid);
            if (old != null) {
                old.relation = "none";
                targetUser.relation = "none";
                old.blocktime = new Date();

                //去除粉丝好友，添加黑名单
                userService.addBlackUser(old);
                removeLocalFriend();
                removeLocalFan();
                EventBus.getDefault().post(new DataEvent(".action.blocklist.block.add", targetUser.momoid));
            }
            if (targetUser != null) {
                BlockUserTask.postBlockEvent(targetUser.momoid);
            }
        }
    }

    protected Boolean sendBlockRequest(String... params) throws Exception {
        UserApi.getInstance().blockUser(targetUser.momoid, remark, addToBlacklist);
        return true;
    }

    protected void handleResult(Boolean results) {
        super.onTaskSuccess(results);

        if (results) {
            if (showToast) {
                Toaster.showResource(R.string.report_result_success);
            }

            if (addToBlacklist) {
                blockUser();
            }
        } else {
            if (showToast) {
                Toaster.showResource(R.string.report_result_failed);
            }
        }
    }

    @Override
    protected Object executeTask(Object... args) throws Exception {
        return sendBlockRequest();
    }

    @Override
    protected void onTaskError(Exception e) {
        Log4Android.getInstance().error(e);
        // HttpBaseException text is shown directly; any other exception shows the generic report
        // failure string.
        if (e instanceof HttpBaseException) {
            Toaster.showMessage(e.getMessage());
        } else {
            Toaster.showResource(R.string.report_result_failed);
        }
    }

    @Override
    protected void onTaskSuccess(Object result) {
        handleResult((Boolean) result);
    }
}
