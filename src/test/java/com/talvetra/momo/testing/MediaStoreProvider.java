package com.talvetra.momo.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The device's media store for tests, authority "media": one SQLite table per uri path
 * (external/file, external/audio/media, external/images/thumbnails, ...) with the columns that the
 * first row inserted into it names, typed as its values are; queries run as SQL with their
 * selection, arguments and order.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    private String table(Uri uri) {
        return uri.getPath().substring(1).replace('/', '_');
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY");
        for (String key : values.keySet()) {
            if (!key.equals("_id")) {
                columns.append(", ").append(key).append(values.get(key) instanceof String ? " TEXT" : " INTEGER");
            }
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (" + columns + ")");
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
