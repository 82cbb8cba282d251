/*
 * Singleton native-library check for the XE engine. checkEngineSO passes the loader callback to
 * XEngineInitializer.checkEngineSo and returns its answer unchanged.
 */
package com.talvetra.momo;

import com.momo.xeengine.somanager.IXEngineSOLoader;

/**
 * 判断是否拥有XEngine所有的so依赖
 */
public final class XEngineSoChecker implements IXEngineSOLoader {

    public static final XEngineSoChecker INSTANCE = new XEngineSoChecker();

    private XEngineSoChecker() {

    }

    @Override
    public boolean checkEngineSO(IXEngineSOLoader.LoaderCallback loaderCallback) {
        return XEngineInitializer.checkEngineSo(loaderCallback);
    }
}
