package com.talvetra.momo.service.filecache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvetra.momo.service.bean.CacheFileBean;
import com.talvetra.momo.util.MomoKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The file cache's table (filecache.db): one row per cached file, keyed by "i_imageid". Rows not
 * used for 15 days make up the clear list.
 */
public class FileCacheDao {
    public static final long EXPIRE_MILLIS = 15L * 24 * 60 * 60 * 1000;
    private static final String TABLE = "filecache";
    private static final String[] COLUMNS = {"i_imageid", "path", "time", "type"};
    private static volatile FileCacheDao instance;
    private final SQLiteOpenHelper helper;

    private FileCacheDao(Context context) {
        helper = new SQLiteOpenHelper(context, "filecache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE filecache (i_imageid TEXT PRIMARY KEY, path TEXT, time INTEGER, type INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static FileCacheDao getInstance() {
        if (instance == null) {
            synchronized (FileCacheDao.class) {
                if (instance == null) {
                    instance = new FileCacheDao(MomoKit.getContext());
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    private static ContentValues values(CacheFileBean bean) {
        ContentValues v = new ContentValues();
        v.put("i_imageid", bean.key);
        v.put("path", bean.path);
        v.put("time", bean.time == null ? 0L : bean.time.getTime());
        v.put("type", bean.type);
        return v;
    }

    private static CacheFileBean read(Cursor c) {
        CacheFileBean bean = new CacheFileBean();
        bean.key = c.getString(0);
        bean.path = c.getString(1);
        bean.time = new Date(c.getLong(2));
        bean.type = c.getInt(3);
        return bean;
    }

    private List<CacheFileBean> query(String selection, String[] args) {
        List<CacheFileBean> list = new ArrayList<>();
        try (Cursor c = getDatabase().query(TABLE, COLUMNS, selection, args, null, null, null)) {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        }
        return list;
    }

    public void insert(CacheFileBean bean) {
        getDatabase().insert(TABLE, null, values(bean));
    }

    /** Inserts the row, or replaces the one with its key. */
    public void save(CacheFileBean bean) {
        getDatabase().insertWithOnConflict(TABLE, null, values(bean), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public CacheFileBean get(String key) {
        List<CacheFileBean> list = query("i_imageid = ?", new String[]{key});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<CacheFileBean> getAll() {
        return query(null, null);
    }

    /** Whether a row has value in column (one of the table's columns). */
    public boolean exists(String column, String value) {
        for (String name : COLUMNS) {
            if (name.equals(column)) {
                return !query(column + " = ?", new String[]{value}).isEmpty();
            }
        }
        throw new IllegalArgumentException("no column " + column);
    }

    public void updateTime(String key, Date time) {
        ContentValues v = new ContentValues();
        v.put("time", time.getTime());
        getDatabase().update(TABLE, v, "i_imageid = ?", new String[]{key});
    }

    public void delete(CacheFileBean bean) {
        getDatabase().delete(TABLE, "i_imageid = ?", new String[]{bean.key});
    }

    /** The rows whose files weren't used for EXPIRE_MILLIS. */
    public List<CacheFileBean> getClearList() {
        long before = System.currentTimeMillis() - EXPIRE_MILLIS;
        return query("time < ?", new String[]{String.valueOf(before)});
    }
}
