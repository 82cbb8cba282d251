/*
 * onDraw drops any Throwable, onMeasure reacts to a failure by clearing the text, and setText maps
 * null to an empty string and ignores Exceptions from the platform. Together these keep text
 * errors from propagating.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 忽略绘制、测量和设置文本时出现异常的TextView
 */
public class HandyTextView extends TextView
{
  public HandyTextView(Context context)
  {
    super(context);
  }

  public HandyTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public HandyTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDraw(Canvas canvas) {
      try {
          super.onDraw(canvas);
      } catch (Throwable e) {}
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      try {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } catch (Throwable e) {
          // Clearing the text makes the next measure pass work on an empty string.
          setText("");
      }
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
      CharSequence temp = text;
      // Null is replaced with an empty string, so the platform never receives null text.
      if (text == null)
          temp = "";
      try {
          super.setText(temp, type);
      } catch (Exception e) {}
  }
}
