/*
 * Singleton entry point that moves the SDK through INIT, INITING and INITED, and hands out
 * sessions and render views only once it reaches INITED. init sets up logging first: the log
 * proxy, a file log writer whose Handler runs on its own HandlerThread, and a startup line with
 * device details. When no plugin URL is given, it then looks up the plugin class by name and keeps
 * the class loader that later calls need. The session, render-view and EGL methods each pass the
 * plugin class name, a method name, their arguments and that class loader to a.a, so a successful
 * init has to come first.
 */
package com.tencent.tcr.sdk.api;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.component.utils.LogUtils;
import com.tencent.component.utils.PropertyUtils;
import com.tencent.tcr.sdk.api.view.TcrRenderView;
import com.tencent.tcr.sdk.api.view.TcrRenderView$TcrRenderViewType;
import com.tencent.tcr.sdk.hide.d;
import com.tencent.tcr.sdk.hide.d$c;
import com.tencent.tcr.sdk.hide.e;
import com.tencent.tcr.sdk.hide.f;
import com.tencent.tcr.sdk.hide.h;
import com.tencent.tcr.sdk.hide.utils.a;

/**
 * SDK入口获取类
 *
 */
public class TcrSdk {

    /**
     * SDK的当前状态
     *
     * <p>SDK状态关系<br>
     * INIT -> INITING -> INITED
     * </p>
     */
    public enum State {
        /**
         * 初始化状态，在初始化之前SDK默认处于该状态
         */
        INIT,
        /**
         * 初始化中状态，在执行SDK初始化过程中的状态
         */
        INITING,
        /**
         * 初始化结束状态
         */
        INITED;
    }

    private static final String TAG = "TcrSdk";

    private static final String CLS_TCR_SDK_PLUGIN = "com.tencent.tcr.sdk.plugin.impl.TcrSdkPlugin";

    /**
     * Volatile so that createTcrSession and createTcrRenderView, which read it without the lock
     * that init holds, see the last state written.
     */
    private volatile State mState = State.INIT;

    /**
     * Null until a successful init stores it, then passed on every plugin call.
     */
    private ClassLoader mDexClassLoader;

    private f mPlugin;

    /**
     * Created once in the constructor and installed with LogUtils.setProxy during init.
     */
    private final e mLogProxyImpl;

    private TcrSdk() {
        mLogProxyImpl = new e();
    }

    /**
     * 获取SDK单实例
     *
     * @return SDK单例
     */
    public static TcrSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on first access to Holder, and the JVM's
     * class-initialisation locking makes that happen once even when getInstance is called
     * concurrently.
     */
    public static final class Holder {
        private static final TcrSdk INSTANCE = new TcrSdk();

        private Holder() {}
    }

    /**
     * 获取SDK插件的下载地址
     *
     * @return 插件的url为空时，为使用插件的内置版本，否则为使用插件的外置版本，同时在init时请设置pluginUrl。
     */
    public static String getPluginUrl() {
        return TextUtils.isEmpty("") ? null : ("https://sdk-plugins.example/tcrsdk/plugins/");
    }

    /**
     * 初始化SDK
     *
     * @param context  context对象
     * @param pluginUrl 插件的文件地址
     * @param callback  初始化结果回调
     */
    public synchronized void init(Context context, String pluginUrl, AsyncCallback<Void> callback) {
        // A repeated init after success reports success again without redoing setup, and a call
        // made while the state is INITING fails with 103006.
        if (mState == State.INITED) {
            LogUtils.w(TAG, "TcrSdk already init");
            callback.onSuccess(null);
            return;
        } else if (mState == State.INITING) {
            LogUtils.w(TAG, "sdk is initializing");
            callback.onFailure(103006, "sdk is initializing");
            return;
        }
        // Set before any setup so that later calls take the 103006 branch until initSuccess or
        // initFailed change the state.
        mState = State.INITING;

        // An existing h.a is kept, so only the first non-null context is stored, as its
        // application context.
        if (h.a == null && context != null) {
            h.a = context.getApplicationContext();
        }
        // Only the exact string "true" enables it; a missing property, read with a null default,
        // gives false.
        mLogProxyImpl.c = "true".equals(PropertyUtils.getQuickly("log.tag.tcr.enable-log", null));
        mLogProxyImpl.b = com.tencent.tcr.sdk.hide.a.a();
        // Set up the file log writer on its own thread
        String logName = "3.17.0_" + android.os.Process.myPid();
        d logWriter = d$c.a;
        logWriter.d = h.a.getApplicationContext();
        logWriter.b = "tcrlogs";
        logWriter.a = logName;
        logWriter.g = "tcr.log-level";
        // Started before getLooper, because getLooper returns null for a thread that is not alive.
        HandlerThread logThread = new HandlerThread("LogWriter-Thread");
        logThread.start();
        logWriter.c = new Handler(logThread.getLooper());
        // Installed after the writer is configured, so every log call from here on goes through
        // the proxy.
        LogUtils.setProxy(mLogProxyImpl);
        String str = "version=3.17.0, plugin=, time=20231117_1057, git=ea2550f9f, level=4, pkg=" + context.getApplicationContext().getApplicationInfo().packageName + ", deviceId=" + com.tencent.tcr.sdk.hide.utils.b.a(context) + ", board=" + PropertyUtils.getQuickly("ro.board.platform", Build.BOARD) + ", brand=" + Build.BRAND + ", model=" + Build.MODEL + ", memInGb=" + com.tencent.tcr.sdk.hide.utils.b.b(context);
        LogUtils.i(TAG, str);
        Class<?> clazz = null;
        // TextUtils.isEmpty treats null and "" alike, so both take this branch, which looks up the
        // plugin class on the SDK's own class path.
        if (TextUtils.isEmpty(pluginUrl)) {
            try {
                clazz = Class.forName(CLS_TCR_SDK_PLUGIN);
            } catch (ClassNotFoundException e) {
                LogUtils.e(TAG, "init() TcrSdkPlugin ClassNotFound");
                clazz = null;
            }
            // clazz is null only after the catch, which reports 103001 with no message and resets
            // the state to INIT so that init can be tried again.
            if (clazz == null) {
                initFailed(callback, 103001, null);
                return;
            }
            // The plugin class was found through this class's loader, so that loader serves every
            // later plugin call.
            mDexClassLoader = getClass().getClassLoader();
            initSuccess(callback);
        }
    }

    private void initSuccess(AsyncCallback<Void> callback) {
        LogUtils.d(TAG, "init success.");
        // Runs the plugin's "init" through a.a before setting INITED, so the state changes only
        // after that call returns; unlike in init, callback may be null here.
        a.a(CLS_TCR_SDK_PLUGIN, "init", null, null, null, 1, mDexClassLoader);
        mState = State.INITED;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private void initFailed(AsyncCallback<Void> callback, int errCode, String errMsg) {
        // The callback runs before the state goes back to INIT, so an init retried from inside
        // onFailure still sees INITING and gets 103006.
        callback.onFailure(errCode, errMsg);
        mState = State.INIT;
    }

    /**
     * 创建会话
     *
     * @param config 包含会话所必需的各种配置
     * @return 新建的会话对象
     */
    public TcrSession createTcrSession(TcrSessionConfig config) {
        // Returns null instead of throwing when init has not completed, so callers must check the
        // result.
        if (mState != State.INITED) {
            LogUtils.w(TAG, "createTcrSession() failed, TcrSdk is not initialized, mState= " + mState);
            return null;
        }
        // mDexClassLoader is non-null here because the state is INITED, and the result of a.a is
        // cast to TcrSession.
        return (TcrSession) a.a(CLS_TCR_SDK_PLUGIN, "createTcrSession", null, new Object[]{config, ""},
                1, mDexClassLoader);
    }

    /**
     * 创建渲染View.
     *
     * @param context  context对象
     * @param session  TCR session对象
     * @param viewType 渲染View类型
     * @return 新创建的渲染View
     */
    public TcrRenderView createTcrRenderView(Context context, TcrSession session, TcrRenderView$TcrRenderViewType viewType) {
        if (mState != State.INITED) {
            LogUtils.w(TAG, "createTcrRenderView() failed, TcrSdk is not initialized,mState=+ " + mState);
            return null;
        }
        // Unlike createTcrSession, this call also passes explicit parameter types, matching the
        // three arguments in order.
        return (TcrRenderView) a.a(CLS_TCR_SDK_PLUGIN, "createTcrRenderView", new Class[]{Context.class, TcrSession.class, TcrRenderView$TcrRenderViewType.class},
                null, new Object[]{context, session, viewType}, 1, mDexClassLoader);
    }

    /**
     * 获取OpenGL ES 的共享Context供外部渲染
     * 注意：需要在初始化SDK之后调用
     *
     * @return eglContext
     */
    public EGLContext getEGLContext() {
        // There is no state check here, so it relies on the caller having finished init, as the
        // doc note requires.
        return (EGLContext) a.a(CLS_TCR_SDK_PLUGIN, "getEGLContext", null, null,
                1, mDexClassLoader);
    }

    /**
     * 设置全局的OpenGL ES的Context
     *
     * @param eglContext 全局的OpenGL ES的Context
     */
    public void setEGLContext(EGLContext eglContext) {
        // A null context is rejected with a warning and never passed on.
        if (eglContext == null) {
            LogUtils.w(TAG, "setEGLContext() failed, eglContext should not be null");
            return;
        }
        a.a(CLS_TCR_SDK_PLUGIN, "setEGLContext", null, new Object[]{eglContext},
                1, mDexClassLoader);
    }

    /**
     * 设置外部日志处理接口.
     *
     * @param logger 日志回调接口对象
     */
    public void setLogger(TcrLogger logger) {
        // The proxy object exists from the constructor onward, so a logger set before or after
        // init is picked up.
        mLogProxyImpl.a = logger;
    }
}
