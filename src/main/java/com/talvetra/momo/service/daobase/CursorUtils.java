package com.talvetra.momo.service.daobase;

import android.database.Cursor;

/**
 * Reads a cursor's columns by name; a column that the cursor lacks reads as 0.
 */
public class CursorUtils {

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getLong(index) : 0L;
    }

    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getInt(index) : 0;
    }
}
