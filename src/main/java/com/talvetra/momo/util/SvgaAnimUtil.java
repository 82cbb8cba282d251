package com.talvetra.momo.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.framework.utils.DensityUtils;

import java.util.Collections;

/**
 * The voice match's animations (SVGA files named by asset) and its new-user mode and guide: on
 * until a match start finds the user is not new.
 */
public class SvgaAnimUtil {
    private static final String KEY_NEW_USER_MODE = "key_audio_match_new_user_mode";

    public static boolean shouldUseNewUserMode() {
        return KV.getBoolean(KEY_NEW_USER_MODE, true);
    }

    public static void clearNewUserMode() {
        KV.put(KEY_NEW_USER_MODE, false);
    }

    public static String getMatchingSvgaUrl() {
        return "nearby_audio_matching.svga";
    }

    public static String getMicSvgaUrl() {
        return "nearby_audio_mic.svga";
    }

    /** Makes the animation's container square, as wide as the screen. */
    public static void adaptContainer(View container) {
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params != null) {
            params.height = DensityUtils.getScreenWidth();
            container.setLayoutParams(params);
        }
    }

    /** Opens the new-user guide (a Lua page) over the match page; source tells the page that asks. */
    public static void openMatchGuide(Activity activity, int source) {
        LuaPageRouter.Companion.open("/fep/momo/LuaProject/voicechatting/v-/1.x/sources/MatchGuide.lua?source=" + source,
                Collections.singletonMap("source", String.valueOf(source)));
    }
}
