package com.talvetra.momo.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A spinner over the screen while work runs; it can't be cancelled by a tap outside. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
