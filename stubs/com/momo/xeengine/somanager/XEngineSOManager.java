/*
 * Stand-in for the XEngine engine's .so manager (outside SDK): keeps the app's loader and asks it
 * before the engine would start.
 */
package com.momo.xeengine.somanager;

public final class XEngineSOManager {
    private static volatile IXEngineSOLoader loader;

    private XEngineSOManager() {
    }

    public static void setEngineSOLoader(IXEngineSOLoader soLoader) {
        loader = soLoader;
    }

    public static boolean checkEngineSO(IXEngineSOLoader.LoaderCallback callback) {
        IXEngineSOLoader l = loader;
        return l != null && l.checkEngineSO(callback);
    }
}
