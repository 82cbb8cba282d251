package com.talvetra.momo.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.android.service.dispatch.PacketDispatcher;
import com.talvetra.momo.util.MomoKit;

/**
 * Calls the main process from any process of the app, by action name, through the app's caller
 * provider (authority "&lt;package&gt;.providercaller").
 */
public class ProviderCaller {
    public static Bundle call(String action, Bundle extras) {
        Context context = MomoKit.getContext();
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".providercaller");
        try {
            return context.getContentResolver().call(uri, action, null, extras);
        } catch (Exception e) {
            MDLog.printErrStackTrace("ProviderCaller", e);
            return null;
        }
    }

    /** The main process's end of the calls: runs what each action names. */
    public static class Provider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("Action_IMPacketDispatch".equals(method) && extras != null) {
                PacketDispatcher.dispatchFromBundle(extras);
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
