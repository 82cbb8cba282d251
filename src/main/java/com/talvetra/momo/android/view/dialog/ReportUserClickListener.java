/*
 * Holds the activity, both users, the finish callback, the item labels and the position and reason
 * chosen earlier, all fixed at construction. When a dialog button is clicked, it passes them
 * together with the dialog and the which value to ReportDialog.reportUser.
 */
package com.talvetra.momo.android.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.talvetra.momo.android.synctask.UserActionTask;
import com.talvetra.momo.service.bean.User;

public final class ReportUserClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final User user;
    private final User targetUser;
    private final UserActionTask.FinishCallback callback;
    private final String[] items;
    /**
     * The position and reason come from an earlier selection step, so they stay fixed even if the
     * dialog is shown again.
     */
    private final int position;
    private final String reason;

    public ReportUserClickListener(Activity activity, User user, User targetUser,
                            UserActionTask.FinishCallback callback, String[] items, int position, String reason) {
        this.activity = activity;
        this.user = user;
        this.targetUser = targetUser;
        this.callback = callback;
        this.items = items;
        this.position = position;
        this.reason = reason;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ReportDialog.reportUser(activity, user, targetUser, callback, items, position, reason, dialog, which);
    }
}
