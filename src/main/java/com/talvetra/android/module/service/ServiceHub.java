package com.talvetra.android.module.service;

import de.greenrobot.event.EventBus;

/** Hands events from the app's services to their subscribers on the app's event bus. */
public class ServiceHub {
    private static final ServiceHub INSTANCE = new ServiceHub();

    public static ServiceHub getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
