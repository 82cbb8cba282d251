/*
 * Wraps setImageResource so an OutOfMemoryError raised while loading the resource is logged
 * instead of crashing the app; every other ImageView call behaves normally.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talvetra.mmutil.log.Log4Android;

/**
 * 处理OOM，避免闪退的ImageView
 */
public class HandyImageView extends ImageView
{
  public HandyImageView(Context context)
  {
    super(context);
  }

  public HandyImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public HandyImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public void setImageResource(int resId)
  {
    try
    {
      super.setImageResource(resId);
    }
    catch (OutOfMemoryError e)
    {
      Log4Android.getInstance().error(e);
    }
  }
}
