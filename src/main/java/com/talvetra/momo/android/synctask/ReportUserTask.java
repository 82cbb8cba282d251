/*
 * Reports a user with a type and text, then on success also blocks them locally. executeTask calls
 * reportUser, which returns true or throws. handleResult toasts the outcome and, except for id
 * "10000", marks a stored user as blocked, removes friend and fan entries, calls the finish
 * listener and posts block events. Errors are logged and toasted the same way as in
 * ReportAndBlockUserTask.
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

public class ReportUserTask extends UserActionTask {

	private String reportType;

	private String reportContent;

	public ReportUserTask(Activity activity, User currentUser, User targetUser,
			FinishCallback finishListener, String reportType, String reportContent) {
		super(activity, currentUser, targetUser, finishListener);
		this.activity = activity;
		this.reportType = reportType;
		this.reportContent = reportContent;
	}

	protected Boolean reportUser(String... params) throws Exception {
		UserApi.getInstance().reportUser(targetUser.momoid, reportType, reportContent);
		return true;
	}

	protected void handleResult(Boolean results) {
		super.onTaskSuccess(results);

		if (results) {
			Toaster.showResource(R.string.report_result_success);
			// 拉黑名单
			if (!targetUser.momoid.equals("10000")) {
				User old = userService.get(targetUser.momoid);
				if(old != null) {
					old.relation = "none";
					targetUser.relation = "none";
					old.blocktime = new Date();
					userService.addBlackUser(old);
					removeLocalFriend();
					removeLocalFan();
					// The finish listener is notified only when the user was found locally, after
					// the friend and fan lists are updated.
					if (finishListener != null) {
						finishListener.finishDo();
					}
					EventBus.getDefault().post(new DataEvent(".action.blocklist.block.add",targetUser.momoid));
				}
				// The block event is posted even when the user was not stored locally.
				if (targetUser != null) {
					BlockUserTask.postBlockEvent(targetUser.momoid);
				}
			}

		} else {
			Toaster.showResource(R.string.report_result_failed);
		}

	}

	@Override
	protected Object executeTask(Object... args) throws Exception {
		return reportUser();
	}

	@Override
	protected void onTaskError(Exception e) {
		Log4Android.getInstance().error(e);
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
