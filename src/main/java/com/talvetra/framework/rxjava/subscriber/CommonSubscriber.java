package com.talvetra.framework.rxjava.subscriber;

import com.cosmos.mdlog.MDLog;

import io.reactivex.subscribers.DisposableSubscriber;

/** A subscriber whose callbacks do nothing unless overridden; errors are logged. */
public class CommonSubscriber<T> extends DisposableSubscriber<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        MDLog.printErrStackTrace("CommonSubscriber", e);
    }

    @Override
    public void onComplete() {
    }
}
