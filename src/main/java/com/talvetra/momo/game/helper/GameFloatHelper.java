package com.talvetra.momo.game.helper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.talvetra.momo.agora.floatview.GameFloatViewNew;
import com.talvetra.momo.game.model.GameFloatBean;

/**
 * Shows the game's seat window over the app and says whether it shows; showing it starts its
 * polling of the room's state.
 */
public class GameFloatHelper {
    private static GameFloatViewNew floatView;

    public static boolean isFloatShowing() {
        return floatView != null;
    }

    public static GameFloatViewNew showFloat(Context context, GameFloatBean bean) {
        hideFloat();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        GameFloatViewNew view = new GameFloatViewNew(context, bean);
        view.setParams(params);
        wm.addView(view, params);
        floatView = view;
        view.onFloatClick();
        return view;
    }

    public static void hideFloat() {
        if (floatView != null) {
            GameFloatViewNew view = floatView;
            floatView = null;
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        }
    }
}
