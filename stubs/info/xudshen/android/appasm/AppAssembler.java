/*
 * Stand-in for the appasm assembler, an outside SDK that is not to be had here. The real one wires
 * each service interface to its implementation at build time; this one looks the implementation up
 * with java.util.ServiceLoader (the META-INF/services files of the app) and keeps one per type.
 */
package info.xudshen.android.appasm;

import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public final class AppAssembler {
    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    private AppAssembler() {
    }

    /** The one implementation of the given service type, or null when the app has none. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            Iterator<T> found = ServiceLoader.load(type, type.getClassLoader()).iterator();
            if (!found.hasNext()) {
                return null;
            }
            services.putIfAbsent(type, found.next());
            service = services.get(type);
        }
        return (T) service;
    }

    public static <T> T getImplement(Class<T> type) {
        return getService(type);
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }

    public static <T> T obtain(Class<T> type) {
        return getService(type);
    }

    public static <T> T getRouter(Class<T> type) {
        return getService(type);
    }

    public static <T> T getRouter(kotlin.reflect.KClass<T> type) {
        return getService(kotlin.jvm.JvmClassMappingKt.getJavaClass(type));
    }
}
