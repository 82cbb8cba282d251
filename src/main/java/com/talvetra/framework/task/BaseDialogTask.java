package com.talvetra.framework.task;

import android.app.Activity;
import android.app.ProgressDialog;

import com.talvetra.mmutil.task.TaskExecutor;

/**
 * A task that shows a progress dialog with getDispalyMessage() over its Activity while it runs.
 * Back cancels the task unless mayCancleOnBackPress says no.
 */
public abstract class BaseDialogTask<Params, Progress, Result> extends TaskExecutor.Task<Params, Progress, Result> {
    protected Activity activity;
    private ProgressDialog dialog;

    @SafeVarargs
    public BaseDialogTask(Activity activity, Params... params) {
        super(params);
        this.activity = activity;
    }

    /** The task's Activity while it is still running, else null. */
    protected Activity getSafeActivity() {
        return activity == null || activity.isFinishing() ? null : activity;
    }

    protected String getDispalyMessage() {
        return "请稍候...";
    }

    protected boolean mayCancleOnBackPress() {
        return true;
    }

    protected boolean mayCancleOnTouchOutSide() {
        return false;
    }

    @Override
    protected void onPreTask() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(getDispalyMessage());
        dialog.setCancelable(mayCancleOnBackPress());
        dialog.setCanceledOnTouchOutside(mayCancleOnTouchOutSide());
        dialog.setOnCancelListener(d -> cancel(true));
        dialog.show();
    }

    @Override
    protected void onTaskFinish() {
        dismissDialog();
    }

    @Override
    protected void onCancelled() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
