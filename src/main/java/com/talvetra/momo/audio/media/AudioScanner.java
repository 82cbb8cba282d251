/*
 * Scans device audio on a background loader and groups the tracks by the folder that holds each
 * file. startScan checks the storage read permission and starts the loader, and cancelScan
 * destroys it; both use the same loader id. When the cursor arrives, each row becomes a
 * MusicContentBridge. Rows rejected by the optional filter are dropped. Each kept item is placed
 * into the MusicDirectory for its parent folder. The finished list goes to the ScanCallback on
 * delivery, and is delivered again if the loader re-delivers a cursor.
 */
package com.talvetra.momo.audio.media;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.audio.filter.AudioItemFilter;
import com.talvetra.momo.audio.bean.MusicDirectory;
import com.talvetra.momo.feed.bean.MusicContentBridge;
import com.talvetra.momo.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioScanner {

    public static void startScan(FragmentActivity activity, Bundle bundle, ScanCallback callback, AudioItemFilter filter) {
        // Without the permission the scan is never started and the callback is never invoked; only
        // a log entry records it.
        if (!PermissionHelper.getInstance().checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            MDLog.e("permisson", "requires android.permission.READ_EXTERNAL_STORAGE");
            return;
        }
        // If a loader with this id already exists, initLoader reuses it instead of creating a new
        // AudioMediaLoader.
        LoaderManager.getInstance(activity)
                .initLoader(111, bundle, new AudioScanCallbacks(activity, callback, filter));
    }

    public static void cancelScan(FragmentActivity activity) {
        // Any exception from destroyLoader is swallowed, so cancelling is a no-op when nothing can
        // be destroyed.
        try {
            LoaderManager.getInstance(activity)
                    .destroyLoader(111);
        } catch (Exception e) {
        }
    }

    public interface ScanCallback {
        public void onDirectoriesScanned(List<MusicDirectory> directoryList);
    }

    static class AudioScanCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        ScanCallback listener;
        AudioItemFilter filter;
        Context context;

        AudioScanCallbacks(Context context, ScanCallback callback, AudioItemFilter filter) {
            listener = callback;
            this.context = context;
            this.filter = filter;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            return new AudioMediaLoader(context);
        }

        /**
         * A null cursor returns early, so the listener gets no call at all rather than an empty
         * list.
         */
        public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
            if (cursor == null) {
                return;
            }

            List<MusicDirectory> directoryList = new ArrayList<>();
            File file;
            MusicDirectory directory;
            // Rewinds before iterating so a cursor handed over again is still read from its first
            // row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                file = new File(data);
                file = file.getParentFile();
                directory = new MusicDirectory();
                directory.setPath(file.getAbsolutePath());
                directory.setName(file.getName());
                final MusicContentBridge item = new MusicContentBridge();
                item.name = title;
                item.length = duration;
                item.path = data;
                item.type = 0;
                item.id = id + "";
                item.size = size;
                // Blank album or artist values are replaced by a fixed fallback label.
                item.album = TextUtils.isEmpty(album) ? "未知" : album;
                item.artist = TextUtils.isEmpty(artist) ? "未知" : artist;
                // With no filter every item is accepted.
                boolean valid = null != this.filter ? this.filter.accept(item) : true;
                if (!valid) {
                    continue;
                }
                // contains and indexOf rely on MusicDirectory equality. The first accepted track
                // of a folder adds the new directory, and later tracks go into the stored one.
                // Folders therefore keep the order in which their first accepted track appeared,
                // and folders with no accepted tracks never appear.
                if (!directoryList.contains(directory)) {
                    directoryList.add(directory);
                    directory.addMusic(item);
                } else {
                    MusicDirectory dir = directoryList.get(directoryList.indexOf(directory));
                    dir.addMusic(item);
                }
            }

            // The callback runs with the full list, which may be empty if the filter rejected
            // every row.
            if (null != listener) {
                listener.onDirectoriesScanned(directoryList);
            }
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            this.onCursorLoaded(loader, data);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        }
    }
}
