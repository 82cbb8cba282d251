package com.talvetra.services.locator;

import info.xudshen.android.appasm.AppAssembler;

/**
 * The module services' locator: the implementation that the assembler lists for a service type.
 */
public class ServiceLocator {

    public static <T> T get(Class<T> type) {
        return AppAssembler.getService(type);
    }
}
