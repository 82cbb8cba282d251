/*
 * Singleton error printer for the XE engine logger that forwards each tag and message to
 * XEngineInitializer.printEngineError.
 */
package com.talvetra.momo;

import com.momo.xeengine.XELogger;

/**
 * XELogger 的错误输出
 */
public final class XEngineErrorPrinter implements XELogger.ErrorPrinter {

    public static final XEngineErrorPrinter INSTANCE = new XEngineErrorPrinter();

    private XEngineErrorPrinter() {

    }

    @Override
    public void print(String tag, String msg) {
        XEngineInitializer.printEngineError(tag, msg);
    }
}
