/*
 * Adapts a Kotlin one-argument function to MomoApplication.onInitTask. invoke casts its argument
 * to InitTask, so any other type throws ClassCastException, and it returns the handler's result
 * unchanged.
 */
package com.talvetra.momo;

import info.xudshen.android.appasm.task.InitTask;

import kotlin.jvm.functions.Function1;

/**
 * 将初始化任务转交给 {@link MomoApplication} 处理
 */
public final class ApplicationInitFunction implements Function1 {

    public final MomoApplication application;

    public ApplicationInitFunction(MomoApplication application) {
        this.application = application;
    }

    @Override
    public Object invoke(Object todo) {
        return MomoApplication.onInitTask(application, (InitTask) todo);
    }
}
