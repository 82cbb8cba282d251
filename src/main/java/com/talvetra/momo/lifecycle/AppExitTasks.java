package com.talvetra.momo.lifecycle;

import android.content.Context;
import android.content.Intent;

import com.talvetra.momo.MomoKit;
import com.talvetra.momo.android.service.Cleaner;

/**
 * The work done when the app leaves the foreground, after AppEventHandler's own: the cleanup service.
 */
public class AppExitTasks {
    public static void run() {
        Context context = MomoKit.getContext();
        context.startService(new Intent(context, Cleaner.class));
    }
}
