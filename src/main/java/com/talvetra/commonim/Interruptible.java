package com.talvetra.commonim;

/** A blocking call of a connection (such as its login) that a disconnect wakes up. */
public interface Interruptible {
    void interrupt();
}
