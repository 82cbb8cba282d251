package com.talvetra.momo.android.broadcast;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;

/**
 * Receives the live player's start and stop broadcasts.
 */
public class LiveStatusReceiver extends BaseReceiver {
    public static final String ACTION_PLAYER_START = "android.intent.action.MOLIVE_PLAYER_START";
    public static final String ACTION_PLAYER_STOP = "android.intent.action.MOLIVE_PLAYER_STOP";

    public LiveStatusReceiver(Context context) {
        super(context, ACTION_PLAYER_START, ACTION_PLAYER_STOP);
    }
}
