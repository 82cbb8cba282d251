/*
 * Holds a process-wide on/off flag that starts enabled and changes only through setEnabled.
 */
package com.talvetra.momo;

public class AppSwitch {

    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
    
    public static boolean isEnabled() {
        return enabled;
    }
}
