package com.talvetra.android.router.momo.util;

/**
 * A line for the app's own log from modules that reach it through the assembler.
 */
public interface LogRouter {
    void log(String message);
}
