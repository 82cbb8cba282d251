/*
 * Shows an image like an ImageView and, when flagged as video, also draws a video icon in its
 * bottom-left corner. The icon is inset by the padding plus 5 dp. While pressed, and only if the
 * view is clickable, it tints its drawable light gray. The tint is cleared when the touch ends or
 * is canceled.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.framework.utils.DensityUtils;

public class ProfileHeaderImageView extends ImageView {

    private boolean video = false;
    /**
     * Computed once when the class loads.
     */
    private static final int iconPadding = DensityUtils.dpToPx(5.0F);

    public ProfileHeaderImageView(Context context) {
        super(context);
    }

    public ProfileHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * The icon is drawn at its natural size; with paddingLeft 0, inset 10, a 40x40 bitmap, height
     * 200 and paddingBottom 0, the target is (10, 150) to (50, 190).
     */
    private void drawVideoIcon(Canvas canvas){
        Bitmap bitmap = DensityUtils.getBitmap(R.drawable.ic_photo_video);
        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(getPaddingLeft() + iconPadding, getHeight() - bitmap.getHeight() - getPaddingBottom() - iconPadding,
                        getPaddingLeft() + bitmap.getWidth() + iconPadding, getHeight() - getPaddingBottom() - iconPadding), null);
        bitmap.recycle();
    }

    public boolean isVideo() {
        return video;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isVideo()) {
            drawVideoIcon(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isClickable()) {
                    Drawable drawable = getDrawable();
                    if (drawable != null) {
                        // mutate keeps the tint from spreading to other drawables that share this
                        // one's state; MULTIPLY with light gray darkens the image.
                        drawable.mutate().setColorFilter(Color.LTGRAY,
                                PorterDuff.Mode.MULTIPLY);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Clears the tint on both cancel and up, whether or not the view is clickable.
            case MotionEvent.ACTION_UP:
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    drawable.mutate().clearColorFilter();
                }
                break;
        }
        // Returns the superclass result, so normal press and click handling is unchanged.
        return super.onTouchEvent(event);
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

}
