/*
 * Draws a rounded track, a progress fill clipped to a percentage of the width, and a one-line
 * label with optional start and end icons. The constructor copies styled attributes into a
 * ProgressStyle. onMeasure sizes the view from paddings (with minimums), stroke, text and icons,
 * and creates the text paint. onDraw lays everything out from those measured values, so it relies
 * on onMeasure having run first: textPaint, textWidth, textHeight and the paddings are only set
 * there.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;

/**
 * 双层颜色，支持自定义进度条
 *
 */
public final class TextProgressView extends View {

    /**
     * Padding floors: getPadding values below 12 dp horizontally or 2 dp vertically are raised to
     * these in onMeasure.
     */
    private static final int MIN_HORIZONTAL_PADDING = DensityUtils.dpToPx(12.0f);
    private static final int MIN_VERTICAL_PADDING = DensityUtils.dpToPx(2.0f);
    private final ProgressStyle style = new ProgressStyle(this);
    /**
     * 文字尺寸
     */
    private int textWidth;
    private int textHeight;
    /**
     * leftPadding and rightPadding are set in onMeasure and reused by onDraw to place the icons
     * and text.
     */
    private int leftPadding;
    private int rightPadding;
    /**
     * 画笔
     */
    private Paint textPaint;

    private RectF progressRect;

    private Paint fillPaint;
    private Path path;

    private Rect textBounds;

    public TextProgressView(Context context) {
        this(context, null);
    }

    public TextProgressView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TextProgressView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        // Attributes are read by raw index; defaults give no stroke, 16 dp corners, 0% progress,
        // translucent white track and fill, white 11 sp text, and no icons because iconSize 0
        // disables them.
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.TextProgressView);
        this.style.strokeWidth = ta.getDimensionPixelSize(7, 0);
        this.style.cornerRadius = ta.getDimensionPixelSize(0, DensityUtils.dpToPx(16.0f));
        this.style.progress = ta.getInt(5, 0);
        this.style.progressColor = ta.getColor(6, Color.parseColor("#4DFFFFFF"));
        this.style.trackColor = ta.getColor(11, Color.parseColor("#33FFFFFF"));
        this.style.text = ta.getString(8);
        // A missing text attribute becomes an empty string, so measuring and drawing never receive
        // null.
        this.style.text = this.style.text == null ? "" : this.style.text;
        this.style.textColor = ta.getColor(9, Color.WHITE);
        this.style.textSize = ta.getDimensionPixelSize(10, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11.0F, context.getResources().getDisplayMetrics()));
        this.style.startIcon = ta.getDrawable(1);
        this.style.endIcon = ta.getDrawable(3);
        this.style.iconSize = ta.getDimensionPixelSize(4, 0);
        this.style.iconSpacing = ta.getDimensionPixelSize(2, DensityUtils.dpToPx(1.0F));
        ta.recycle();
    }

    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        // progressRect, fillPaint and path are reused across draws instead of being allocated on
        // every frame.
        if (this.progressRect == null) {
            this.progressRect = new RectF(0.0F, 0.0F, (float) width, (float) height);
        } else {
            this.progressRect.set(0.0F, 0.0F, (float) width, (float) height);
        }
        if (this.fillPaint == null) {
            this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            this.fillPaint.reset();
            this.fillPaint.setAntiAlias(true);
        }

        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeWidth(this.style.strokeWidth);
        this.fillPaint.setColor(this.style.trackColor);
        canvas.drawRoundRect(this.progressRect, this.style.cornerRadius, this.style.cornerRadius, this.fillPaint);
        int saveCount = canvas.save();
        if (this.path == null) {
            this.path = new Path();
        } else {
            this.path.reset();
        }

        // The clip spans progress percent of (width - strokeWidth): width 200, stroke 2 and
        // progress 50 clip from x=2 to x=99. Progress is not clamped; 0 gives an empty clip, so no
        // fill shows.
        this.path.addRect(this.style.strokeWidth, this.style.strokeWidth, (float) this.style.progress * (
                float) (width - this.style.strokeWidth) / 100.0F, (float) (height - this.style.strokeWidth), Path.Direction.CW);
        canvas.clipPath(this.path);
        // The fill is the whole inner rounded rect inset by strokeWidth; the clip cuts it at the
        // progress edge, so the left corners stay rounded and the right edge is straight until
        // progress reaches 100.
        this.progressRect.set(this.style.strokeWidth, this.style.strokeWidth, (float) width - this.style.strokeWidth, (float) height - this.style.strokeWidth);
        this.fillPaint.setColor(this.style.progressColor);
        canvas.drawRoundRect(this.progressRect, this.style.cornerRadius, this.style.cornerRadius, this.fillPaint);
        // Restoring drops the clip so icons and text can be drawn across the whole view.
        canvas.restoreToCount(saveCount);
        boolean isDrawIcon = false;
        if (this.style.iconSize > 0 && this.style.startIcon != null) {
            // Shift binds looser than minus, so the top is (height - iconSize) >> 1: height 40 and
            // iconSize 16 give top 12 and bottom 28, centring the icon.
            this.style.startIcon.setBounds(this.style.strokeWidth + this.leftPadding, this.getHeight() - this.style.iconSize >> 1, this.style.strokeWidth + this.leftPadding + this.style.iconSize, this.getHeight() + this.style.iconSize >> 1);
            this.style.startIcon.draw(canvas);
            isDrawIcon = true;
        }

        // Baseline (height + textHeight) / 2 centres the glyph box; height 40 and textHeight 7
        // give baseline 23. The text starts after the start icon and its spacing only when that
        // icon was drawn.
        canvas.drawText(this.style.text, (float) (this.style.strokeWidth + this.leftPadding + (isDrawIcon ? this.style.iconSize + this.style.iconSpacing : 0)), (float) (this.getHeight() + this.textHeight >> 1), this.textPaint);
        if (this.style.iconSize > 0 && this.style.endIcon != null) {
            Drawable endIcon = this.style.endIcon;
            int icleft;
            if (isDrawIcon) {
                // With a start icon, the end icon begins where centred text would end, (width +
                // textWidth) / 2 plus spacing; otherwise it follows the left-aligned text. Its
                // right edge is pinned inside the right padding, so its width can differ from
                // iconSize.
                icleft = (this.getWidth() + this.textWidth >> 1) + this.style.iconSpacing;
            } else {
                icleft = this.style.strokeWidth + this.leftPadding + this.textWidth + this.style.iconSpacing;
            }
            int ictop = this.getHeight() - this.style.iconSize >> 1;
            int icright = this.getWidth() - this.rightPadding - this.style.strokeWidth;
            int icbottom = this.getHeight() + this.style.iconSize >> 1;
            endIcon.setBounds(icleft, ictop, icright, icbottom);
            this.style.endIcon.draw(canvas);
        }

    }

    /**
     * Empty overrides: drawables passed to these setters are not applied.
     */
    public void setForeground(Drawable drawable) {
    }

    public void setBackgroundDrawable(Drawable drawable) {
    }

    /**
     * 重新测量
     */
    protected void onMeasure(int w, int h) {
        // The incoming measure specs are not consulted; the measured size is the content size.
        leftPadding = Math.max(getPaddingLeft(), MIN_HORIZONTAL_PADDING);
        int topPadding = Math.max(getPaddingTop(), MIN_VERTICAL_PADDING);
        rightPadding = Math.max(getPaddingRight(), MIN_HORIZONTAL_PADDING);
        int bottomPadding = Math.max(getPaddingBottom(), MIN_VERTICAL_PADDING);
        int totalWidth = leftPadding + rightPadding + this.style.strokeWidth * 2;
        int totalHeight = topPadding + bottomPadding + this.style.strokeWidth * 2;
        //文字尺寸计算
        if (this.textPaint == null) {
            this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        this.textPaint.setTextSize((float) this.style.textSize);
        this.textPaint.setColor(this.style.textColor);
        if (this.textBounds == null) {
            this.textBounds = new Rect();
        }

        this.textPaint.getTextBounds(this.style.text, 0, this.style.text.length(), this.textBounds);
        this.textWidth = (int) Math.ceil((double) this.textPaint.measureText(this.style.text));
        // Taken as -top minus bottom of the glyph bounds: top -10 and bottom 3 give 7.
        this.textHeight = (int) Math.ceil((double) (-this.textBounds.top) - (double) this.textBounds.bottom);
        totalWidth += this.textWidth;
        int i = 0;
        int iconHeight = 0;
        // Each present icon adds iconSize + iconSpacing to the width, and the height allows one
        // icon. With paddings 12, no stroke, text 50 wide and one 16 px icon at spacing 1: width
        // 12+12+50+17 = 91, height 2+2+max(textHeight, 16).
        if (this.style.iconSize > 0) {
            if (this.style.startIcon != null) {
                i += this.style.iconSize + this.style.iconSpacing;
            }

            if (this.style.endIcon != null) {
                i += this.style.iconSize + this.style.iconSpacing;
            }

            if (this.style.startIcon != null) {
                iconHeight = this.style.iconSize;
            } else if (this.style.endIcon != null) {
                iconHeight = this.style.iconSize;
            }
        }

        totalWidth += i;
        totalHeight += Math.max(this.textHeight, iconHeight);
        this.setMeasuredDimension(totalWidth, totalHeight);
    }

    /**
     * Plain holder for the values parsed in the constructor; its package-private fields are read
     * directly by the view.
     */
    public static final class ProgressStyle {
        int iconSize;
        Drawable startIcon;
        Drawable endIcon;
        int strokeWidth;
        int progress;
        int progressColor;
        int trackColor;
        int cornerRadius;
        String text;
        int textColor;
        int textSize;
        int iconSpacing;
        private TextProgressView view;

        ProgressStyle(TextProgressView view) {
            this.view = view;
        }
    }
}
