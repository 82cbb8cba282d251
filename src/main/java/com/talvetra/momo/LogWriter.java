/*
 * A logging sink with an enabled switch and tagged string output.
 */
package com.talvetra.momo;

public interface LogWriter {

    boolean isEnabled();

    void log(String tag, String s);
}
