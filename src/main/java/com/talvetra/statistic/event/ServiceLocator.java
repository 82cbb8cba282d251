package com.talvetra.statistic.event;

import android.util.Log;

import com.talvetra.statistic.event.annotation.Event;
import com.talvetra.statistic.event.annotation.Param;
import com.talvetra.tracker.event.annotation.Click;
import com.talvetra.tracker.event.annotation.Exposure;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands out the app's stat-event interfaces: each call of an @Event method (or of a tracker's
 * @Click, @Exposure or @Event method) sends that event, with its @Param arguments, to the
 * statistics log (tag "StatEvent": id, page, action, params).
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
                    String[] tracked = tracked(method);
                    if (event != null || tracked != null) {
                        Map<String, Object> params = new LinkedHashMap<>();
                        Annotation[][] annotations = method.getParameterAnnotations();
                        for (int i = 0; i < annotations.length; i++) {
                            for (Annotation a : annotations[i]) {
                                if (a instanceof Param) {
                                    params.put(((Param) a).key(), args[i]);
                                } else if (a instanceof com.talvetra.tracker.event.annotation.Param) {
                                    params.put(((com.talvetra.tracker.event.annotation.Param) a).key(), args[i]);
                                }
                            }
                        }
                        String[] e = event != null ? new String[]{event.eventId(), event.page(), event.action()} : tracked;
                        Log.i("StatEvent", e[0] + " " + e[1] + " " + e[2] + " " + params);
                    }
                    return null;
                }
            });
            services.put(type, service);
        }
        return (T) service;
    }

    /** The requirement id, page and action of a tracker-annotated (click, exposure or event) method. */
    private static String[] tracked(Method method) {
        Click click = method.getAnnotation(Click.class);
        if (click != null) {
            return new String[]{click.requireId(), click.page(), click.action()};
        }
        Exposure exposure = method.getAnnotation(Exposure.class);
        if (exposure != null) {
            return new String[]{exposure.requireId(), exposure.page(), exposure.action()};
        }
        com.talvetra.tracker.event.annotation.Event event = method.getAnnotation(com.talvetra.tracker.event.annotation.Event.class);
        return event == null ? null : new String[]{event.requireId(), event.page(), event.action()};
    }
}
