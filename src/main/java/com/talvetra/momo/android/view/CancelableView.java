package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A view that cancels its work when it is clicked. */
public class CancelableView extends FrameLayout {

    public interface CancelListener {
        void cancel();
    }

    private CancelListener cancelListener;

    public CancelableView(Context context) {
        this(context, null);
    }

    public CancelableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OwnerClickListener(this));
    }

    public void setCancelListener(CancelListener listener) {
        cancelListener = listener;
    }

    public void setCancelHandler(CancelHandler handler) {
        setCancelListener(new WrappedCancelListener(handler));
    }

    void onOwnerClick(View view) {
        if (cancelListener != null) {
            cancelListener.cancel();
        }
    }
}
