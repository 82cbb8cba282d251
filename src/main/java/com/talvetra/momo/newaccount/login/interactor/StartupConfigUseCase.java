package com.talvetra.momo.newaccount.login.interactor;

import com.talvetra.momo.newaccount.login.repository.LoginRepository;
import com.talvetra.momo.service.bean.StartupConfig;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Loads the startup config off the main thread and hands it to the subscriber on the main thread.
 */
public class StartupConfigUseCase {
    private final LoginRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public StartupConfigUseCase(LoginRepository repository) {
        this.repository = repository;
    }

    public void execute(DisposableSubscriber<StartupConfig> subscriber) {
        disposables.add(Flowable.fromCallable(repository::getStartupConfig)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    public void dispose() {
        disposables.clear();
    }
}
