/*
 * Draws a StaticLayout handed in through setLayout, offset by padding, and rebuilds it at measure
 * time to fit the measured width and line limit. onMeasure works out the width from the layout's
 * natural width, the spec, padding and maxWidth, then replaces the layout with one from
 * TextEllipsizer chosen by ellipsesType: 1 for an end ellipsis, 2 for an ellipsis link, anything
 * else for an expand link. The height comes from the rebuilt layout. Touches are mapped into
 * layout coordinates to find a ClickableSpan: a down over a span is consumed and an up dispatches
 * its click.
 */
package com.talvetra.momo.android.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.textview.ellipsize.TextEllipsizer;
import com.talvetra.momo.android.view.textview.ellipsize.TextEllipsizer.ClickCallback;

public class LayoutTextView extends View {

   public LayoutTextView(Context context) {
      super(context);
      readAttributes(null, 0, 0);
   }

   public LayoutTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      readAttributes(attrs, 0, 0);
   }

   public LayoutTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      readAttributes(attrs, defStyle, 0);
   }

   /**
    * Padding is applied by translating the canvas, matching the offset findClickableSpans removes
    * from touch points.
    */
   private void drawLayout(Canvas canvas) {
      if (layout == null) {
         return;
      }
      canvas.save();

      // Translate the canvas relative to the layout
      canvas.translate(getPaddingLeft(), getPaddingTop());

      // Draw the layout
      layout.draw(canvas);
      canvas.restore();
   }

   /**
    * Only ellipsesType is read; it defaults to 0, the expand-link mode.
    */
   private void readAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
      final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LayoutTextView, defStyle, defStyleRes);
      if (a != null) {
         ellipsesType = a.getInt(R.styleable.LayoutTextView_ellipsesType, 0);
         a.recycle();
      }
   }

   /**
    * Height is padding plus the top of the first line past maxLines, which is the bottom of the
    * last shown line; with five lines and maxLines 3 it is getLineTop(3).
    */
   private int getDesiredHeight() {
      if (layout == null) {
         return 0;
      }

      int height = getPaddingTop() + getPaddingBottom();
      int line = Math.min(maxLines, layout.getLineCount());
      height += layout.getLineTop(line);

      return height;
   }

   /**
    * Called only from onMeasure after its null check. Returns -1 when any line but the last ends
    * without a newline, meaning the text wrapped and needs the layout's full width; otherwise
    * returns the widest line, rounded up.
    */
   private int getDesiredWidth() {

      final StaticLayout layout = this.layout;
      final int lineCount = layout.getLineCount();
      final CharSequence text = layout.getText();

      //does break line ?
      for (int i = 0; i < lineCount - 1; i++) {
         if (text.charAt(layout.getLineEnd(i) - 1) != '\n') {
            return -1;
         }
      }

      float maxLineWidth = 0;

      for (int i = 0; i < lineCount; i++) {
         maxLineWidth = Math.max(maxLineWidth, layout.getLineWidth(i));
      }

      return (int) Math.ceil(maxLineWidth);
   }

   /**
    * Overridable hook that onMeasure calls when ellipsesType is 1.
    */
   protected StaticLayout buildEndEllipsis(int frameWidth, int linesCount, StaticLayout layout, ClickCallback clickCallback) {
      return TextEllipsizer.ellipsizeWithoutLink(frameWidth, linesCount, layout, clickCallback);
   }

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			drawLayout(canvas);
		} catch (Throwable e) {
		}
        }

   /**
    * Passed to each rebuild, so a click on the ellipsizer's link acts as a click on the whole
    * view.
    */
   protected final ClickCallback clickCallback = new ClickCallback() {
      @Override
      public void onClick(View view) {
         performClick();
      }
   };

   protected StaticLayout layout;
   /**
    * maxLines and maxWidth default to no limit and are read only at measure time.
    */
   private int maxLines = Integer.MAX_VALUE;
   private int ellipsesType = 0;
   private int maxWidth = Integer.MAX_VALUE;

   /**
    * Subclasses may return false to send touches straight to the View handling.
    */
   protected boolean linksEnabled() {
      return true;
   }

   protected boolean dispatchSpanClick(ClickableSpan span, View view) {
      if (span != null) {
         span.onClick(view);
         return true;
      }
      return false;
   }

   /**
    * Only down and up are handled; other actions, or a missing layout, return false so the view's
    * own handling runs.
    */
   public boolean onSpanTouch(View widget, Spannable buffer, MotionEvent event) {

      if (layout == null) {
         return false;
      }

      switch (event.getAction()) {
         case MotionEvent.ACTION_UP:
            return handleSpanTouch(widget, buffer, event, true);
         case MotionEvent.ACTION_DOWN:
            return handleSpanTouch(widget, buffer, event, false);
      }

      return false;
   }

   /**
    * The first span found wins. A down over a span returns true, so the gesture stays with this
    * view and the up can dispatch the click.
    */
   public boolean handleSpanTouch(View widget, Spannable buffer, MotionEvent event, boolean dispatchClick) {

      int x = (int) event.getX();
      int y = (int) event.getY();

      ClickableSpan[] span = findClickableSpans(widget, buffer, x, y);

      if (span.length > 0) {
         if (dispatchClick) {
            dispatchSpanClick(span[0], widget);
         }
         return true;
      }

      return false;
   }

   protected ClickableSpan[] findClickableSpans(View widget, Spannable buffer, int x, int y) {
      // Touch coordinates become layout coordinates by removing padding and adding scroll, then
      // the line and character offset under the point are looked up.
      x -= widget.getPaddingLeft();
      y -= widget.getPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);
      return buffer.getSpans(off, off, ClickableSpan.class);
   }

   /**
    * Overridable hook that onMeasure calls when ellipsesType is neither 1 nor 2.
    */
   protected StaticLayout buildDefaultLayout(int frameWidth, int linesCount, StaticLayout layout, ClickCallback clickCallback) {
      return TextEllipsizer.appendExpandLink(frameWidth, linesCount, layout, clickCallback);
   }

   /**
    * Overridable hook that onMeasure calls when ellipsesType is 2.
    */
   protected StaticLayout buildStartEllipsis(int availableWidth, int maxLines, StaticLayout layout, ClickCallback clickCallback) {
      return TextEllipsizer.appendEllipsisLink(availableWidth, maxLines, layout, clickCallback);
   }

   public int getColor() {
      if (layout != null) {
         final TextPaint paint = layout.getPaint();
         if (paint != null) {
            return paint.getColor();
         } else {
            return 0;
         }
      } else {
         return 0;
      }
   }

   public StaticLayout getLayout() {
      return layout;
   }

   public int getMaxLines() {
      return maxLines;
   }

   public float getTextSize() {
      if (layout != null) {
         final TextPaint paint = layout.getPaint();
         if (paint != null) {
            return paint.getTextSize();
         } else {
            return 0;
         }
      } else {
         return 0;
      }
   }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With no layout, the default View measuring applies.
        if (layout == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int desiredWidth;

        // For specs other than EXACTLY, start from the natural width, fall back to the layout
        // width for wrapped text, and cap by the spec size when it is positive.
        if (specModeWidth == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize;
        } else {

            desiredWidth = getDesiredWidth();

            if (desiredWidth < 0) {
                desiredWidth = layout.getWidth();
            }

            // Check against the available width
            if (widthSize > 0) {
                desiredWidth = Math.min(desiredWidth, widthSize);
            }
        }

        // Example: natural width 120, AT_MOST 300, padding 10 on each side. That gives 140 after
        // padding and still 140 after the spec cap, then 100 if maxWidth is 100, leaving 80 for
        // the rebuild.
        desiredWidth = desiredWidth + (getPaddingLeft() + getPaddingRight());

        if (specModeWidth == MeasureSpec.AT_MOST) {
            desiredWidth = Math.min(widthSize, desiredWidth);
        }

        // maxWidth is applied before the layout is rebuilt, so the layout fits the measured width.
        desiredWidth = Math.min(desiredWidth, maxWidth);

        //Reset layout with available width and build ellipsis
        int availableWidth = desiredWidth - getPaddingLeft() - getPaddingRight();

        // The rebuilt layout replaces the field, so the next measure starts from this result, not
        // from the layout first set.
        if (ellipsesType == 1) {
            layout = buildEndEllipsis(availableWidth, maxLines, layout, clickCallback);
        } else if (ellipsesType == 2) {
            layout = buildStartEllipsis(availableWidth, maxLines, layout, clickCallback);
        } else {
            layout = buildDefaultLayout(availableWidth, maxLines, layout, clickCallback);
        }

        int desiredHeight;

        if (specModeHeight == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize;
        } else {
            // Heights not fixed by the spec come from the rebuilt layout, so the line limit
            // applies.
            desiredHeight = getDesiredHeight();
            if (specModeHeight == MeasureSpec.AT_MOST) {
                desiredHeight = Math.min(heightSize, desiredHeight);
            }
        }

        // A zero width falls back to the suggested minimum from the background and minimum width.
        if (desiredWidth == 0) {
            desiredWidth = getSuggestedMinimumWidth();
        }

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (linksEnabled()) {
         boolean handled = false;

         if (layout != null && layout.getText() instanceof Spannable) {
            // Span handling runs first; the View's own handling runs only when no span took the
            // event.
            handled |= onSpanTouch(this, (Spannable) layout.getText(), event);
         }

         if (!handled) {
            handled |= super.onTouchEvent(event);
         }
         return handled;
      } else {
         return super.onTouchEvent(event);
      }
   }

   /**
    * Changes the layout's paint in place; the new color shows on the next draw.
    */
   public void setColor(int color) {
      if (layout != null) {
         final TextPaint paint = layout.getPaint();
         if (paint != null) {
            paint.setColor(color);
         }
      }
   }

   /**
    * requestLayout makes onMeasure rebuild the new layout for the current width and line limit.
    */
   public void setLayout(StaticLayout layout) {
      this.layout = layout;

      requestLayout();
   }

   /**
    * No relayout is requested, so the value applies at the next measure.
    */
   public void setMaxLines(int maxLines) {
      this.maxLines = maxLines;
   }

   public void setMaxWidth(int max) {
      this.maxWidth = max;
   }
}
