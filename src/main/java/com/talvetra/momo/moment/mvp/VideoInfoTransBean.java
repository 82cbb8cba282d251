package com.talvetra.momo.moment.mvp;

import android.os.Bundle;

import com.talvetra.momo.multpic.entity.Photo;

import java.util.HashMap;
import java.util.List;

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
    /** 1 for the dark album theme of the directory list. */
    public int themeType;
    /** The album grid starts with a take-photo tile, in the theme takePhotoConfig (1 dark). */
    public boolean showTakePhoto;
    public int takePhotoConfig;
    /** The album's head names the place of the recent photos. */
    public boolean showSite;
    /** GIFs are marked as such in the grid. */
    public boolean supportGif;
    /** How the grid picks: 1 and 3 show no pick marker on the cells. */
    public int chooseMode;
    /** Colours of the cells' pick marker; 0 keeps the layout's. */
    public int selectedBgColor;
    public int unselectedBgColor;
    public int selectTextColor;
    /** Photos picked before the album opens. */
    public List<Photo> presetPhotos;

    public boolean showTakePhoto() {
        return showTakePhoto;
    }

    public boolean hasPublishConfig() {
        return publishConfig != null;
    }
}
