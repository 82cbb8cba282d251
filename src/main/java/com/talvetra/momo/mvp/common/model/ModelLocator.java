package com.talvetra.momo.mvp.common.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One instance of each model class, made on first use. */
public class ModelLocator {
    private static final Map<Class<?>, Object> MODELS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getModel(Class<T> type) {
        return (T) MODELS.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no model " + t.getName(), e);
            }
        });
    }
}
