package com.talvetra.mmutil.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvetra.momo.util.MomoKit;

/**
 * Short toasts from any thread, on the app's context.
 */
public class Toaster {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(CharSequence text) {
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showWithDuration(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MomoKit.getContext(), text, duration).show();
        } else {
            MAIN.post(() -> showWithDuration(text, duration));
        }
    }

    public static void show(int resId) {
        showResource(resId);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showResource(int resId) {
        show(MomoKit.getContext().getString(resId));
    }
}
