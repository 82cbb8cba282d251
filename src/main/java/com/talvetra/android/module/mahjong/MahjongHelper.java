package com.talvetra.android.module.mahjong;

import android.content.Context;

import com.talvetra.momo.MomoUtils;

/**
 * The mahjong module's access to the app.
 */
public class MahjongHelper {
    public static Context getContext() {
        return MomoUtils.getAppContext();
    }
}
