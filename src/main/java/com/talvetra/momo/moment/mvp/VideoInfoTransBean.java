package com.talvetra.momo.moment.mvp;

import android.os.Bundle;

import java.util.HashMap;

/**
 * What a caller hands the record-and-album page: which tabs it may use and how it starts.
 */
public class VideoInfoTransBean {
    /** Statistics key of the flow, handed on as EXTRA_KEY_LOG_KEY. */
    public String logKey;
    /** Keep the picked photos for the Lua camera page. */
    public boolean needRecordPhotos;
    /** Settings for the publish page that the caller hands on; null when it gives none. */
    public HashMap<String, String> publishConfig;
    /** The page's mode; 1 is the album. */
    public int mode;
    /** Further options of the caller (MomentConstants keys). */
    public Bundle extraBundle;
    /** 1 when video recording is off. */
    public int recordDisabled;
    /** Shown when recording is off. */
    public String recordDisabledTip;
    /** 1 when the page shows the album only. */
    public int onlyAlbum;
    /** The tab opened first; -1 for the album alone. */
    public int initialTab;
    /** Put photos kept from an earlier pick first in "all". */
    public boolean useCachedPhotos;
    /** Live photos may be picked. */
    public boolean allowLivePhoto;
    /** 1 for the dark album theme. */
    public int theme;
    /** 1 for the dark album theme of the directory list. */
    public int themeType;

    public boolean hasPublishConfig() {
        return publishConfig != null;
    }
}
