/*
 * Draws a four-pointed star whose path fills a width by height box and is scaled around its centre
 * by scale. It can also pulse 0 to 1 to 0 forever through a repeating animator. Every size change
 * rebuilds the path and resets the bounds to the box. Styled attributes are applied as in the
 * other drawables: the referenced style first, then direct attributes.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.talvetra.android.module.fundamental.R;

/**
 * 绘制单个星形，并可自动播放缩放动画的Drawable
 */
public class SingleStarDrawable extends Drawable
{
    private int width =10;
    private int height = 15;
    /**
     * Starts at 0, so nothing is visible until setScale, the sgsd_init_scale attribute or the
     * animation gives it a size.
     */
    private float scale = 0;
    private Paint paint;
    private Path path;
    private Animator animator;
    public SingleStarDrawable()
    {
        init();
    }



    public SingleStarDrawable ( Resources.Theme theme, AttributeSet attrs, int defStyleAttr )
    {
        // init runs before the attributes so paint and path exist when the setters use them.
        init();
        if ( theme != null && attrs != null )
        {
            TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.SingleStarDrawable, defStyleAttr,0);
            TypedArray defAttr = null;
            int id = attributes.getResourceId(R.styleable.SingleStarDrawable_sgsd_style, -1);
            if ( id != -1 ){
                defAttr = theme.obtainStyledAttributes(id, R.styleable.SingleStarDrawable);
            }
            applyAttributes(defAttr);
            applyAttributes(attributes);
        }
    }

    private void applyAttributes ( TypedArray attributes )
    {
        if ( attributes != null )
        {
            final int N = attributes.getIndexCount();
            for ( int i = 0 ; i < N ; i++ )
            {
                int attr = attributes.getIndex(i);
                if ( attr == R.styleable.SingleStarDrawable_sgsd_auto_anim )
                {
                    setAutoAnim(attributes.getBoolean(attr, false));
                }
                else if ( attr == R.styleable.SingleStarDrawable_sgsd_height )
                {
                    setHeight(attributes.getDimensionPixelOffset(attr, height));
                }
                else if ( attr == R.styleable.SingleStarDrawable_sgsd_width )
                {
                    setWidth(attributes.getDimensionPixelOffset(attr, width));
                }
                else if ( attr == R.styleable.SingleStarDrawable_sgsd_init_scale )
                {
                    setScale(attributes.getFloat(attr,scale));
                }
                else if ( attr == R.styleable.SingleStarDrawable_sgsd_color )
                {
                    int color = 0;
                    // The fallback colour is the paint's current colour, so an unresolved value
                    // keeps it unchanged.
                    if ( paint !=null ) color = paint.getColor();
                    setColor(attributes.getColor(attr, color));
                }
            }
            attributes.recycle();
        }
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        updatePath();
    }

    /**
     * Each quadratic curve uses the box centre as its control point, pulling the edges inward.
     * Tips with width 10 and height 15: (5,0), (10,7.5), (5,15), (0,7.5).
     */
    private void updatePath(){
        path.reset();
        float top = 0 ;
        float left = 0 ;
        float center = width/2f;
        float middle = height/2f;
        float bottom = height;
        float right = width;
        path.moveTo(center,top);
        path.quadTo(center,middle,right,middle);
        path.quadTo(center,middle,center,bottom);
        path.quadTo(center,middle,left,middle);
        path.quadTo(center,middle,center,top);
        // Bounds follow the box, so callers that resize through setWidth or setHeight get matching
        // bounds.
        this.setBounds(0,0,width,height);
    }

    private void ensureAnimator(){
        if ( animator == null )
        {
            // One cycle grows 0 to 1 and shrinks back to 0 over 960 ms; a repeat count of -1
            // repeats it indefinitely.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0 , 1f , 0);
            valueAnimator.setRepeatCount(-1);
            valueAnimator.addUpdateListener(new AnimatorUpdateListener()
            {
                @Override public void onAnimationUpdate ( ValueAnimator animation )
                {
                    Float value = (Float) animation.getAnimatedValue();
                    setScale(value);
                }
            });
            valueAnimator.setDuration(320*3);
            animator = valueAnimator;
        }
    }

    public int getWidth ( )
    {
        return width;
    }

    public void setScale ( float scale )
    {
        this.scale = scale;
        invalidateSelf();
    }

    public void setWidth ( int width )
    {
        this.width = width;
        updatePath();
    }

    public void setAutoAnim ( boolean autoAnim )
    {
        // The animator is created even when turning the animation off, so the null checks below
        // always pass.
        ensureAnimator();
        if ( autoAnim )
        {
            if ( animator!=null ){
                animator.start();
            }
        }else{
            // Cancel happens only while running, and the current scale stays at its last animated
            // value.
            if ( animator!=null && animator.isRunning()){
                animator.cancel();
            }
        }
        invalidateSelf();
    }

    public int getHeight ( )
    {
        return height;
    }

    public void setHeight ( int height )
    {
        this.height = height;
        updatePath();
    }

    private final Runnable invalidateTask = new Runnable()
    {
        @Override public void run ( )
        {
            invalidateSelf();
        }
    };

    /**
     * Removes any pending scheduled run of invalidateTask through the drawable's callback.
     */
    public void cancelInvalidate(){
        this.unscheduleSelf(invalidateTask);
    }
    public void setColor ( int color )
    {
        if ( paint!=null )
        {
            paint.setColor(color);
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The pivot uses integer halves of the size: width 10 and height 15 give (5, 7), while the
        // path centre is at (5, 7.5).
        canvas.scale(scale,scale,width>>1,height>>1);
        canvas.drawPath(path,paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int i) {
        if ( paint!=null ){
            paint.setAlpha(i);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if ( paint!=null ) {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
