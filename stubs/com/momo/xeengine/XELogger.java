/*
 * Stand-in for the XEngine game engine's logger (outside SDK, native engine not here): the app
 * sets the printer that receives the engine's errors; printError is how the engine reports one.
 */
package com.momo.xeengine;

public final class XELogger {
    private static volatile ErrorPrinter printer;

    private XELogger() {
    }

    public interface ErrorPrinter {
        void print(String category, String message);
    }

    public static void setGlobalErrorPrinter(ErrorPrinter errorPrinter) {
        printer = errorPrinter;
    }

    public static void printError(String category, String message) {
        ErrorPrinter p = printer;
        if (p != null) {
            p.print(category, message);
        }
    }
}
