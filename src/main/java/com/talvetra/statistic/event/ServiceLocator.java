package com.talvetra.statistic.event;

import android.util.Log;

import com.talvetra.statistic.event.annotation.Event;
import com.talvetra.statistic.event.annotation.Param;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands out the app's stat-event interfaces: each call of an @Event method sends that event, with
 * its @Param arguments, to the statistics log (tag "StatEvent": id, page, action, params).
 */
public class ServiceLocator {
    private static final Map<Class<?>, Object> services = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
                    }
                    Event event = method.getAnnotation(Event.class);
                    if (event != null) {
                        Map<String, Object> params = new LinkedHashMap<>();
                        Annotation[][] annotations = method.getParameterAnnotations();
                        for (int i = 0; i < annotations.length; i++) {
                            for (Annotation a : annotations[i]) {
                                if (a instanceof Param) {
                                    params.put(((Param) a).key(), args[i]);
                                }
                            }
                        }
                        Log.i("StatEvent", event.eventId() + " " + event.page() + " " + event.action() + " " + params);
                    }
                    return null;
                }
            });
            services.put(type, service);
        }
        return (T) service;
    }
}
