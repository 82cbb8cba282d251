/*
 * Runs the report-user flow: a list of reasons is shown, and the chosen reason starts a
 * ReportUserTask on TaskExecutor under the tag "report_user_common". showReportDialog loads the
 * reasons from the report_items array and hands them to showReportDialogWithItems, whose item
 * listener passes the picked index to onReportItemSelected. Items at index 0, 3 and 4 first ask
 * for confirmation in a CommonDialog; other indices report at once.
 */
package com.talvetra.momo.android.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.R;
import com.talvetra.momo.android.synctask.ReportUserTask;
import com.talvetra.momo.android.synctask.UserActionTask;
import com.talvetra.momo.innergoto.matcher.helper.SourceHelper;
import com.talvetra.momo.service.bean.User;
import com.talvetra.framework.utils.DensityUtils;

public class ReportDialog {

	/**
	 * 举报用户
	 *
	 * @param activity
	 * @param me           举报人
	 * @param remoteUser   被举报的用户
	 * @param callback     后续操作Callback
	 * @param enterSourece 举报来源
	 */
	public static void showReportDialog(Activity activity, final User me, final User remoteUser, final UserActionTask.FinishCallback callback, final String enterSourece) {
		String[] items = DensityUtils.getResources().getStringArray(R.array.report_items);
		showReportDialogWithItems(activity,me,remoteUser,callback,enterSourece,items);
	}

    public static void showReportDialogWithItems(final Activity activity, final User me, final User remoteUser, final UserActionTask.FinishCallback callback, final String enterSource, final String[] items) {
        SimpleListDialog dialog = new SimpleListDialog(activity, items);
        dialog.setTitle(R.string.report_dialog_title);
        dialog.setOnItemSelectedListener(which -> onReportItemSelected(enterSource, items, activity, me, remoteUser, callback, which));
        dialog.show();
    }

    /**
     * Called from the confirm button; the reason text is items[which], so the index and the array
     * must come from the same list.
     */
    static void reportUser(final Activity activity, final User me, final User remoteUser, final UserActionTask.FinishCallback callback, String[] items, int which, String from, DialogInterface dialog, int id) {
        TaskExecutor.execute("report_user_common", new ReportUserTask(activity, me, remoteUser, callback, items[which], from));
    }

    static void onReportItemSelected(String enterSource, String[] items, Activity activity, User me, User remoteUser, UserActionTask.FinishCallback callback, int which) {
        // The task receives "1" when the entry source matches SourceHelper's rule and "0"
        // otherwise.
        String from = SourceHelper.isMatchedSource(enterSource) ? "1" : "0";
        // An index at or beyond the array length does nothing, so no task is started and no dialog
        // is shown.
        if (which < items.length) {
            if (which == 0 || which == 3 || which == 4) {
                CommonDialog dlg = CommonDialog.makeConfirm(activity, "", (dialog, id) -> reportUser(activity, me, remoteUser, callback, items, which, from, dialog, id));
                dlg.setTitle("确认举报");
                dlg.setContentLayout(R.layout.dialog_report_tip);
                dlg.show();
            } else
                TaskExecutor.execute("report_user_common", new ReportUserTask(activity, me, remoteUser, callback, items[which], from));
        }
    }

}
