/*
 * Draws a row of avatar drawables from last to first and can place a short text over one of them
 * on a half-transparent dark disc. The overlay goes on the first non-null avatar met in that
 * reverse order, once per draw, and only while it is enabled and the text is not empty.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.android.view.easteregg.DrawableWrapper;
import com.talvetra.momo.android.view.image.CircleBorderDrawable;
import com.talvetra.momo.android.view.image.MultiAvatarView;

public class MultiAvatarTextView extends MultiAvatarView {

    private boolean drawRightTextEnabled = true;

    private String rightText;

    public MultiAvatarTextView(Context context) {
        this(context, null);
    }

    public MultiAvatarTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiAvatarTextView(Context context, AttributeSet attrs, int defStyAttr) {
        super(context, attrs, defStyAttr);
    }

    private void drawRightTextOnAvatar(Canvas canvas, DrawableWrapper drawable) {
        if (TextUtils.isEmpty(rightText)) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#80000000"));
        // The wrapped drawable must be a CircleBorderDrawable; the disc radius is half the base
        // width minus its stroke width, so the disc fills the inside of the border.
        int circleBg = ((CircleBorderDrawable) drawable.getDrawable()).getStrokeWidth();
        canvas.drawCircle((drawable.getBaseBounds().right + drawable.getBaseBounds().left) / 2f,
                (drawable.getBaseBounds().top + drawable.getBaseBounds().bottom) / 2f,
                drawable.getBaseWidth() / 2f - circleBg,
                paint);

        paint.setTextSize(DensityUtils.toPx(12.0F));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;

        // Centers the text vertically: top is negative, so for top -15, bottom 4 and center 50 the
        // baseline is 50 + 7.5 - 2 = 55.5, cast to 55.
        int baseLineY = (int) (drawable.getBaseBounds().centerY() - top / 2 - bottom / 2);

        canvas.drawText(rightText, drawable.getBaseBounds().centerX(), baseLineY, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean drawText = drawRightTextEnabled;
        DrawableWrapper[] avatars = getAvatars();
        if (avatars != null) {
            int length = avatars.length;
            for (int i = length - 1; i >= 0; i--) {
                DrawableWrapper avatar = avatars[i];
                if (avatar == null) {
                    continue;
                }
                avatar.draw(canvas);
                if (drawText) {
                    drawRightTextOnAvatar(canvas, avatar);
                    drawText = false;
                }
            }
        }
    }

    public void setDrawRightText(boolean drawRightText) {
        this.drawRightTextEnabled = drawRightText;
    }

    public void setRightText(String text) {
        this.rightText = text;
    }
}
