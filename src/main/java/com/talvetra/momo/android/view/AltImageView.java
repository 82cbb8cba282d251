/*
 * An ImageView that, while it has no drawable, draws its alt text as "[alt]" centered in the view,
 * shortening it to fit the width. Text size and color start at 13 sp and a resource color, and the
 * setters change them without redrawing by themselves.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.talvetra.android.momo.feed.R;
import com.talvetra.mmutil.StringUtils;

/**
 * 在图片加载失败时显示alt提示文字
 */
public class AltImageView extends ImageView
{

    String   alt;
    TextPaint textPaint = null;
    /**
     * size holds pixels, not sp; each constructor fills size and color before the first draw.
     */
    int size, color = 0;

    public AltImageView(Context context)
    {
        super(context);
        setSizeWithSp(13);
        this.color = getResources().getColor(R.color.text_content);
    }

    public AltImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setSizeWithSp(13);
        this.color = getResources().getColor(R.color.text_content);
    }

    public AltImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setSizeWithSp(13);
        this.color = getResources().getColor(R.color.text_content);
    }

    private int spToPx(float sp)
    {
        // Converts with the display's density and font scale, rounded to whole pixels: 13 sp at
        // density 2 and font scale 1 gives 26 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, this.getResources().getDisplayMetrics()));
    }

    public String getAlt()
    {
        return alt;
    }

    public int getColor()
    {
        return color;
    }

    public int getSize()
    {
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Alt text is drawn only when there is no drawable and alt is non-empty; otherwise the
        // image draws normally.
        if (this.getDrawable() == null && !StringUtils.isEmpty((CharSequence) alt))
        {

            // The paint is built once; size and color are applied on every draw.
            if (textPaint == null)
            {
                textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
            }
            textPaint.setTextSize(this.size);
            textPaint.setColor(this.color);
            // 文字过宽时逐字截短
            String showString = this.alt;
            int showWidth = (int) textPaint.measureText("[" + showString + "]");
            // Cuts one trailing character of alt per pass. Once 2 or fewer remain and the text is
            // still too wide, the fixed text replaces it and is measured for centering.
            while (showWidth > this.getMeasuredWidth())
            {
                if (showString.length() <= 2)
                {
                    showString = "图片";
                    showWidth = (int) textPaint.measureText("[" + showString + "]");
                    break;
                }
                showString = this.alt.substring(0, showString.length() - 1);
                showWidth = (int) textPaint.measureText("[" + showString + "]");
            }
            // x centers the measured text width. y is the baseline that centers the text box,
            // since ascent is negative: a height of 100, ascent -12 and descent 3 give (100 + 12 -
            // 3) / 2 = 54.5.
            canvas.drawText("[" + showString + "]",
                            ((this.getMeasuredWidth() - showWidth) / 2f),
                            ((this.getMeasuredHeight() - textPaint.ascent() - textPaint.descent()) / 2f),
                            textPaint);
        }
        else
        {
            super.onDraw(canvas);
        }

    }

    public void setAlt(String alt)
    {
        this.alt = alt;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public void setColorWithResouse(int color)
    {
        this.color = getResources().getColor(color);
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        // A null bitmap clears the drawable so the alt text shows instead.
        if (bm == null)
        {
            setImageDrawable(null);
        }
        else
        {
            super.setImageBitmap(bm);
        }
    }

    public void setSize(int size)
    {
        // Pixel value; seen only at the next draw.
        this.size = size;
    }

    public void setSizeWithSp(int sizeInSp)
    {
        this.size = spToPx(sizeInSp);
    }
}
