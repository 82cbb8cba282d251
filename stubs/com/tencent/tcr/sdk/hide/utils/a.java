/*
 * Stand-in part of the cloud-streaming SDK (outside SDK): calls a method of the plug-in class by reflection.
 * Mode 1 calls a static method; any other mode calls it on the receiver. Parameter types that are not given are
 * taken from the arguments' classes. A failed call is logged and gives null.
 */
package com.tencent.tcr.sdk.hide.utils;

import com.tencent.component.utils.LogUtils;

import java.lang.reflect.Method;

public final class a {
    private static final String TAG = "ReflectUtils";

    private a() {
    }

    public static Object a(String className, String methodName, Object receiver, Object[] args, int mode,
            ClassLoader loader) {
        Class<?>[] types = null;
        if (args != null) {
            types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = args[i].getClass();
            }
        }
        return a(className, methodName, types, receiver, args, mode, loader);
    }

    public static Object a(String className, String methodName, Class<?>[] types, Object receiver, Object[] args,
            int mode, ClassLoader loader) {
        try {
            Class<?> clazz = Class.forName(className, true, loader);
            Method method = clazz.getMethod(methodName, types == null ? new Class<?>[0] : types);
            return method.invoke(mode == 1 ? null : receiver, args == null ? new Object[0] : args);
        } catch (Exception e) {
            LogUtils.e(TAG, "call " + className + "." + methodName + " failed: " + e);
            return null;
        }
    }
}
