package com.talvetra.mmutil;

import com.talvetra.mmutil.toast.Toaster;

/** Short toasts. */
public class ToastUtils {
    public static void show(CharSequence text) {
        Toaster.show(text);
    }
}
