package com.talvetra.momo.fm.broadcast;

import android.content.Context;
import android.content.Intent;

import com.talvetra.framework.base.BaseReceiver;

/** The FM radio's quit broadcast: sending it asks a working FM to quit. */
public class FMReceiver extends BaseReceiver {
    public static final String ACTION_QUIT = "com.talvetra.momo.fm.action.quit";

    public FMReceiver(Context context) {
        super(context, ACTION_QUIT);
    }

    public static void sendQuit(Context context) {
        Intent intent = new Intent(ACTION_QUIT);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
