/*
 * Draws the span's cached drawable with its vertical centre on the middle of the line's
 * ascent-to-descent band instead of on the baseline; loading, sizing and width all come from
 * GifDrawableSpan.
 */
package com.talvetra.momo.android.view.textview.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * 在竖直方向上居中的ImageSpan
 */
public class CenteredGifSpan extends GifDrawableSpan{

	public CenteredGifSpan(Context context, int resourceId, int size) {
		super(context, resourceId, size);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
		Drawable b = getCachedDrawable();
		if (b != null) {
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			// Takes the midpoint of baseline+ascent and baseline+descent, then moves up by half
			// the drawable height. For example, y=100, ascent=-40, descent=10 and bounds.bottom=30
			// give 85-15=70, so the drawable spans 70..100.
			int transY = (fm.descent + y + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
			canvas.save();
			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}
	}
}
