package com.talvetra.momo.moment.mvp;

/**
 * Keys of the record-and-album page's extras.
 */
public class MomentConstants {
    /** Boolean extra: load the server's album recommendations. */
    public static final String KEY_LOAD_ALBUM_RECOMMEND = "key_load_album_recommend";
}
