package com.talvetra.momo.moment.utils;

import android.os.Build;

import com.talvetra.framework.storage.kv.KV;

/**
 * What this device can do for moments (short videos).
 */
public class MomentDeviceUtils {
    /** Server switch: 1 (default) lets a device that can't record fall back to the album. */
    public static final String KEY_ALBUM_FALLBACK = "moment_album_fallback";
    /** Server switch: 1 makes the page album-only on every device. */
    public static final String KEY_ALBUM_ONLY = "moment_album_only";

    /** Recording muxes H.264 with MediaMuxer, which needs Android 4.3 (API 18). */
    public static boolean isVideoRecordSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isAlbumFallbackEnabled() {
        return KV.getInt(KEY_ALBUM_FALLBACK, 1) == 1;
    }

    public static boolean isAlbumOnlyForced() {
        return KV.getInt(KEY_ALBUM_ONLY, 0) == 1;
    }
}
