/*
 * Prepares the XEngine runtime at startup: it sets the application context, installs the SO loader
 * and sets the global error printer. Any exception during init is swallowed. printEngineError and
 * checkEngineSo are package-level entry points. The first logs an engine error to realtime logging
 * and Rifle when reporting is on; the second starts the SO download through DynamicResourceManager
 * and forwards its progress to the caller's callback.
 */
package com.talvetra.momo;

import android.content.Context;
import android.text.TextUtils;

import com.talvetra.momo.dynamicresources.DynamicResourceManager;
import com.talvetra.momo.dynamicresources.ResourceLoadCallback;
import com.talvetra.momo.luaview.xe.config.XEConfig;
import com.talvetra.momo.mulog.MURealtimeLog;
import com.talvetra.momo.mulog.pair.MUPairItem;
import com.mm.rifle.Rifle;
import com.mm.rifle.exception.RifleException;
import com.mm.rifle.exception.RifleExceptionType;
import com.momo.xeengine.XELogger;
import com.momo.xeengine.XEnginePreferences;
import com.momo.xeengine.somanager.IXEngineSOLoader.LoaderCallback;
import com.momo.xeengine.somanager.XEngineSOManager;

/**
 * @Title: XEngineInitializer
 * @Description: XEngine 初始化
 */
public class XEngineInitializer {
    public static void init(Context context) {
        // If setting the context throws, the loader and printer are never installed, and nothing
        // reports it.
        try {
            XEnginePreferences.setApplicationContext(context);
            installSoLoader();
            setErrorPrinter();
        } catch (Exception e) {

        }
    }

    private static void setErrorPrinter() {
        XELogger.setGlobalErrorPrinter(XEngineErrorPrinter.INSTANCE);
    }

    private static void reportException(String cate, String msg) {
        // A message made only of newlines splits into an empty array, which the check below
        // catches.
        String[] errorLines = msg.split("\n");
        if (errorLines.length < 1) {
            return;
        }
        RifleException.Builder builder = new RifleException.Builder(RifleExceptionType.LUA);
        builder.reason(cate);
        // Only the first line becomes the exception name; for example "bad call\nstack..." is
        // reported as "bad call", with cate as the reason.
        builder.name(errorLines[0]);
        Rifle.reportException(builder.build());
    }

    private static void logError(String cate, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // When the switch is off, neither the realtime log nor Rifle receives anything.
        if (!XEConfig.Switches.errorReportEnabled) {
            return;
        }
        // A missing category is reported as "default" to both sinks.
        if (TextUtils.isEmpty(cate)) {
            cate = "default";
        }
        MURealtimeLog.business("momo-basic")
                .secondLBusiness("xengine")
                .thirdLBusiness("sla")
                .addBodyItem(MUPairItem.category(cate))
                .addBodyItem(MUPairItem.errorMsg(msg))
                .commit();
        reportException(cate, msg);
    }

    private static void installSoLoader() {
        XEngineSOManager.setEngineSOLoader(XEngineSoChecker.INSTANCE);
    }

    /**
     * Package-level wrapper; the filtering happens inside logError.
     */
    static void printEngineError(String cate, String msg) {
        logError(cate, msg);
    }

    static boolean checkEngineSo(LoaderCallback callback) {
        return downloadEngineSo(callback);
    }

    private static boolean downloadEngineSo(LoaderCallback callback) {
        // The returned boolean is DynamicResourceManager's answer, passed back unchanged through
        // checkEngineSo.
        return DynamicResourceManager.loadXEngineSo(new ResourceLoadCallback() {
            @Override
            public void onProcessDialogClose() {

            }

            @Override
            public void onProcess(int state, double progress) {
                // A null callback is allowed; progress and results are then dropped.
                if (callback != null) {
                    callback.onProcess(state, progress);
                }
            }

            @Override
            public void onFailed(String soVersion) {
                if (callback != null) {
                    callback.onFailed(soVersion);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
