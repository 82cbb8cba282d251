package com.talvetra.momo.universe.phonograph;

/**
 * The audio-box floating window (the phonograph): it exists from the time it is shown until it is
 * closed, and getInstance is null meanwhile.
 */
public class PhonographController {
    private static PhonographController instance;

    public static synchronized PhonographController getInstance() {
        return instance;
    }

    /** Shows the window, creating the controller that keeps it. */
    public static synchronized PhonographController show() {
        if (instance == null) {
            instance = new PhonographController();
        }
        return instance;
    }

    public boolean isShowing() {
        return instance == this;
    }

    public void close() {
        synchronized (PhonographController.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
