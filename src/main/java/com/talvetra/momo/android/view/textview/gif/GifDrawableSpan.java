/*
 * Span that lazily builds one drawable, either from a resource id or from a file path, and caches
 * it in a field. Every later call, including alpha and callback changes, acts on that same object.
 * getDrawable picks the source: a PNG in the raw directory or any path becomes an ApngDrawable,
 * and other resources load through Resources. It then sets square bounds of the given size, or the
 * intrinsic size. getSize reads those bounds for the width and rewrites the line's font metrics so
 * the line is as tall as the drawable.
 */
package com.talvetra.momo.android.view.textview.gif;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.android.view.BaseDynamicDrawableSpan;
import com.talvetra.momo.apng.ApngDrawable;

public class GifDrawableSpan extends BaseDynamicDrawableSpan {

	private final int resId;
	private Drawable drawable;
    private final Context context;
    private final int size;
    /**
     * Used only when resId is not positive; the path constructor sets resId to 0 for that reason.
     */
    private String path;
    private boolean loop = true;

    public GifDrawableSpan(Context context, int resId, int size) {
		super(3);
        this.context = context;
        this.resId = resId;
        this.size = size;
    }

    public GifDrawableSpan(Context context, int resId, int size, boolean loop) {
        super(3);
        this.context = context;
        this.resId = resId;
        this.size = size;
        this.loop = loop;
    }

    public GifDrawableSpan(Context context, String path, int size, boolean loop) {
        super(3);
        this.resId = 0;
        this.context = context;
        this.path = path;
        this.size = size;
        this.loop = loop;
    }

    public static boolean isApng(Drawable drawable) {
        return drawable != null && drawable instanceof ApngDrawable;
    }

	/** 检测图片类型 png、gif、jpg */
	private String detectImageType(int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is read and no bitmap is allocated, but
        // outMimeType is still filled in.
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        String type = "未能识别的图片";
		//png、gif、jpg
		String typeName = options.outMimeType;
		if (!TextUtils.isEmpty(typeName)) {
            // Strips the "image/" prefix of the MIME type, so "image/png" becomes "png".
            type = typeName.substring(6, typeName.length());
		}
		return type;
	}
	
	/** 是否是raw目录下的资源*/
	private boolean isRawResource() {
		// getResourceTypeName gives the resource's directory type, so this tells raw files apart
		// from drawables.
		return "raw".equals(context.getResources().getResourceTypeName(resId));
	}

    /**
     * 设置图片透明度
     * @param aplha 透明度
     */
	public void setDrawableAlpha(int aplha) {
		if (null != drawable) {
			drawable.setAlpha(aplha);
		}
	}
	
	/** 设置drawable回调设置（目的是绘动态表情和gif）*/
	public void setDrawableCallback(Drawable.Callback imageView) {
		// Calls getDrawable() first so the drawable is loaded before the field is checked.
		if(getDrawable() != null && drawable instanceof ApngDrawable) {
			((ApngDrawable) drawable).setDrawableCallback(imageView);
		}
	}

    /**
     * 是否Apng类型的Drawable
     * @return Apng
     */
	public boolean isApngDrawable() {
	    return isApng(getDrawable());
    }

	@Override
    public Drawable getDrawable() {
        if (drawable == null) {
            // A positive resId wins over path. If nothing loads, the field stays null and the
            // whole lookup runs again on the next call.
            if (resId > 0) {
                Resources res = context.getResources();
                if (isRawResource()) {
                    final String imgType = detectImageType(resId);
                    // Only PNG raw files are treated as animated; any other raw type leaves the
                    // drawable null.
                    if (imgType.equals("png")) {
                        drawable = new ApngDrawable(context, resId, loop);
                    }
                } else {
                    try {
                        // On Lollipop and later the theme-aware overload is used so themed
                        // drawables resolve.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = res.getDrawable(resId, context.getTheme());
                        } else {
                            drawable = res.getDrawable(resId);
                        }
                    } catch (Exception e) {
                        // The failure is only logged; the method returns null and retries on the
                        // next call.
                        Log4Android.getInstance().logException(e);
                    }
                }
            } else if (!TextUtils.isEmpty(path)) {
                drawable = new ApngDrawable(path, loop);
            }
            if (drawable != null) {
                // A size of 48 gives bounds (0,0,48,48) whatever the image's own size.
                if (size > 0) {
                    drawable.setBounds(0, 0, size, size);
                } else {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
            }
        }
        return drawable;
    }

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getCachedDrawable();
		if(d != null) {
			Rect bounds = d.getBounds();
			if(bounds != null) {
				if(fm != null) {
					Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
					int textHeight = fontMetricsInt.bottom - fontMetricsInt.top;
					int size = bounds.bottom - bounds.top;
					// The line is as tall as the drawable, with its centre textHeight/4 above the
					// baseline. For example, text top -50 and bottom 14 give textHeight 64; with
					// size 48, bottom = 24-16 = 8 and top = -(24+16) = -40.
					int bottom = (size / 2) - (textHeight / 4);
					int top = -((size / 2) + (textHeight / 4));
					fm.ascent = top;
					fm.top = fm.ascent;
					fm.bottom = bottom;
					fm.descent = fm.bottom;
				}
			    // Bounds start at 0, so right is the width.
			    return bounds.right;
			}
		}
		
		// With no drawable the span takes no width and adds nothing below the baseline.
		if (fm != null) {
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
		return 0;
	}
}
