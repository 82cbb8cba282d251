/*
 * Holds the report dialog's title, item labels, activity, both users and the finish callback, all
 * fixed at construction. When an item is selected, it passes all of them with the selected
 * position to ReportDialog.onReportItemSelected.
 */
package com.talvetra.momo.android.view.dialog;

import android.app.Activity;

import com.talvetra.momo.android.synctask.UserActionTask;
import com.talvetra.momo.service.bean.User;

public final class ReportItemSelectListener implements ItemSelectListener {
    private final String title;
    /**
     * The array is kept by reference, so any later change the caller makes to its contents is seen
     * when a selection arrives.
     */
    private final String[] items;
    private final Activity activity;
    private final User user;
    private final User targetUser;
    private final UserActionTask.FinishCallback callback;

    public ReportItemSelectListener(String title, String[] items, Activity activity, User user, User targetUser,
                             UserActionTask.FinishCallback callback) {
        this.title = title;
        this.items = items;
        this.activity = activity;
        this.user = user;
        this.targetUser = targetUser;
        this.callback = callback;
    }

    @Override
    public final void onItemSelected(int position) {
        // The position is handed over unchecked, so the code that receives it must keep it within
        // the bounds of items.
        ReportDialog.onReportItemSelected(title, items, activity, user, targetUser, callback, position);
    }
}
