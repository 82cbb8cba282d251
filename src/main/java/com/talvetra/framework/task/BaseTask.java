package com.talvetra.framework.task;

import android.app.Activity;

import com.talvetra.mmutil.task.TaskExecutor;

/**
 * A background task that belongs to a screen.
 */
public abstract class BaseTask<Params, Progress, Result> extends TaskExecutor.Task<Params, Progress, Result> {
    protected Activity activity;

    @SafeVarargs
    public BaseTask(Activity activity, Params... params) {
        super(params);
        this.activity = activity;
    }
}
