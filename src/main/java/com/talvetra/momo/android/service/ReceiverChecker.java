package com.talvetra.momo.android.service;

/** Whether the main process's receiver can still be called. */
class ReceiverChecker {
    static boolean isAlive(IMsgReceiver receiver) {
        if (receiver == null || !receiver.asBinder().pingBinder()) {
            return false;
        }
        try {
            return receiver.isActive();
        } catch (Exception e) {
            return false;
        }
    }
}
