/*
 * Gif image view that passes each size change to an optional listener, after the parent's own
 * handling has run.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class MGifImageExView extends MGifImageView {

    private SizeChangedListener sizeChangedListener;

    public MGifImageExView(Context context) {
        super(context);
    }

    public MGifImageExView(Context context, AttributeSet attr) {
        super(context,attr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A single listener is held; a later setOnSizeChangedListener call replaces it and passing
        // null stops notifications.
        if(sizeChangedListener!=null) {
            sizeChangedListener.onSizeChanged2(w,h,oldw,oldh);
        }
    }

    public void setOnSizeChangedListener(SizeChangedListener listerner) {
        this.sizeChangedListener = listerner;
    }

    public interface SizeChangedListener {
        public void onSizeChanged2(int w, int h, int oldw, int oldh);
    }
}
