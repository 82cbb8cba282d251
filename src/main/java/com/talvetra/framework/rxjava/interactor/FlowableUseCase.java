package com.talvetra.framework.rxjava.interactor;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * One use case: its Flowable is built per execution, runs on the execution scheduler and is
 * observed on the post-execution one; cancel disposes what is running.
 */
public abstract class FlowableUseCase<T, P> {
    private final Scheduler executionThread;
    private final Scheduler postExecutionThread;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected FlowableUseCase(Scheduler executionThread, Scheduler postExecutionThread) {
        this.executionThread = executionThread;
        this.postExecutionThread = postExecutionThread;
    }

    protected abstract Flowable<T> buildUseCaseFlowable(P param);

    public void execute(DisposableSubscriber<T> subscriber) {
        execute(subscriber, null);
    }

    public void execute(DisposableSubscriber<T> subscriber, P param) {
        disposables.add(buildUseCaseFlowable(param)
                .subscribeOn(executionThread)
                .observeOn(postExecutionThread)
                .subscribeWith(subscriber));
    }

    public void cancel() {
        disposables.clear();
    }
}
