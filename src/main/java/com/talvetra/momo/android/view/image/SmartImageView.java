/*
 * Image view that fades itself in when given a non-null bitmap or drawable. The fade duration is
 * read from layout attributes, and zero, the default, disables it. The view also reports its size
 * to a callback once the first changed layout has happened. The one-argument constructor reads no
 * attributes, so views built with it do not fade.
 */
package com.talvetra.momo.android.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvetra.momo.android.R;

public class SmartImageView extends AppCompatImageView {


    private int fadeInDuration = 0;
    private SizeCallback sizeCallback = null;
    /**
     * True until the first onLayout with changed set. It decides whether setSizeCallback stores
     * the callback or calls it at once.
     */
    private boolean waitingForLayout = true;


    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartImageView);
        fadeInDuration = a.getInteger(R.styleable.SmartImageView_fadeInDuration, 0);
        a.recycle();
    }

    /**
     * Runs an alpha animation from fully transparent to opaque over the given milliseconds,
     * slowing toward the end. A null view is ignored.
     */
    public static void fadeIn(View view, int duration) {
        if (view != null) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(duration);
            anim.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(anim);
        }
    }

    /**
     * Before the first layout the callback is kept, replacing any earlier one. After it, the
     * callback is called at once with the current size and not kept. A null argument changes
     * nothing.
     */
    public void setSizeCallback(SizeCallback sizeCallback) {
        synchronized (this) {
            if (sizeCallback != null) {
                if (waitingForLayout) {
                    this.sizeCallback = sizeCallback;
                } else {
                    this.sizeCallback = null;
                    sizeCallback.onSizeChanged(getWidth(), getHeight());
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if (waitingForLayout) {
                waitingForLayout = false;
                if (sizeCallback != null) {
                    sizeCallback.onSizeChanged(getWidth(), getHeight());
                    sizeCallback = null;
                }
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null && fadeInDuration > 0) {
            fadeIn(this, fadeInDuration);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null && fadeInDuration > 0) {
            fadeIn(this, fadeInDuration);
        }
    }


    public interface SizeCallback {
        void onSizeChanged(int width, int height);
    }
}
