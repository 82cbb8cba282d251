package com.talvetra.momo.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.talvetra.momo.util.oaid.OaidCallback;

import kotlin.jvm.functions.Function0;

/**
 * The app's kit: the Application, the product id and the providers that the app hands in at start.
 */
public class MomoKit {
    /** What the device's identifier service answers when it has no OAID to give. */
    public static final int OAID_ERROR_DEVICE_NOT_SUPPORTED = 1008612;

    private static final MomoKit INSTANCE = new MomoKit();
    public static Application app;
    private static int productId;
    private static boolean debuggable;
    private static volatile String oaid;

    private Function0<OaidCallback> oaidCallbackProvider;
    private Function0<Boolean> teenModeProvider;
    private Function0<Boolean> teenModeRestrictedProvider;

    public static MomoKit init(Application application, int id, boolean debug) {
        app = application;
        productId = id;
        debuggable = debug;
        return INSTANCE;
    }

    /** Sets the callback of the OAID request and asks the device for its OAID. */
    public MomoKit setOaidCallbackProvider(Function0<OaidCallback> provider) {
        oaidCallbackProvider = provider;
        requestOaid();
        return this;
    }

    public MomoKit setTeenModeProvider(Function0<Boolean> provider) {
        teenModeProvider = provider;
        return this;
    }

    public MomoKit setTeenModeRestrictedProvider(Function0<Boolean> provider) {
        teenModeRestrictedProvider = provider;
        return this;
    }

    public static Application getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    public static int getProductId() {
        return productId;
    }

    public static String getOaid() {
        return oaid;
    }

    public static boolean isTeenModeOn() {
        return INSTANCE.teenModeProvider != null && INSTANCE.teenModeProvider.invoke();
    }

    public static boolean isTeenModeRestricted() {
        return INSTANCE.teenModeRestrictedProvider != null && INSTANCE.teenModeRestrictedProvider.invoke();
    }

    /**
     * The device's identifier service (a vendor SDK) is not on this host, so the request answers that
     * the device is not supported.
     */
    private static void requestOaid() {
        onOaidResult(null, OAID_ERROR_DEVICE_NOT_SUPPORTED);
    }

    /** The identifier service's answer: an OAID, or none with an error code. */
    public static void onOaidResult(String deviceOaid, int code) {
        OaidCallback callback = INSTANCE.oaidCallbackProvider == null ? null : INSTANCE.oaidCallbackProvider.invoke();
        if (!TextUtils.isEmpty(deviceOaid)) {
            oaid = deviceOaid;
        }
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceOaid)) {
            callback.onError(code);
        } else {
            callback.onSuccess();
        }
    }
}
