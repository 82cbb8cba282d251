package com.talvetra.framework.task;

import com.talvetra.momo.MomoUtils;

/** A task that shows its progress dialog over the screen in front while it runs. */
public abstract class ProgressTask<Params, Progress, Result> extends BaseDialogTask<Params, Progress, Result> {
    @SafeVarargs
    public ProgressTask(Params... params) {
        super(MomoUtils.getCurrentActivity(), params);
    }
}
