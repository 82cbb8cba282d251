package com.talvetra.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.talvetra.momo.util.MomoKit;

/**
 * Unit conversions and screen sizes from the app context's display metrics.
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return MomoKit.getContext().getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return metrics();
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPixel(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float toPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public static int spToPx(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    public static android.content.res.Resources getResources() {
        return MomoKit.getContext().getResources();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The system status bar height, 0 where the platform names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Drawable getDrawable(int resId) {
        return MomoKit.getContext().getResources().getDrawable(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return MomoKit.getContext().getResources().getDimensionPixelSize(resId);
    }

    /** The string resource resId formatted with args. */
    public static String getString(int resId, Object... args) {
        return MomoKit.getContext().getString(resId, args);
    }

    public static int getColor(int resId) {
        return MomoKit.getContext().getResources().getColor(resId);
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }
}
