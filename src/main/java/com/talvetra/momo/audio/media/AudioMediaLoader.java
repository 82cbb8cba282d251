/*
 * Queries the external MediaStore audio table for MPEG audio only, newest-added first, returning
 * id, title, album, artist, file path, size and duration for each track.
 */
package com.talvetra.momo.audio.media;

import android.content.Context;
import android.provider.MediaStore;

import com.talvetra.momo.multpic.loader.BaseCursorLoader;

public class AudioMediaLoader extends BaseCursorLoader {
    private final String[] projection = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION};

    public AudioMediaLoader(Context context) {
        super(context);
        setProjection(projection);
        setUri(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Audio.Media.DATE_ADDED + " DESC");
        applyMp3Selection();
    }

    /**
     * The MIME type is passed as a bound selection argument, so only rows whose type equals it
     * exactly are returned.
     */
    private void applyMp3Selection() {
        setSelection(MediaStore.Audio.Media.MIME_TYPE + "=?");
        setSelectionArgs(new String[]{"audio/mpeg"});
    }
}
