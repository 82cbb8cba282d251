/*
 * Queries the external files table for images and/or videos larger than zero bytes, newest
 * modification first. It hands the raw cursor to a Listener on the background thread before the
 * normal loader delivery.
 */
package com.talvetra.momo.album.scan;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * 加载媒体库的cursor
 */
public class MediaCursorLoader extends CursorLoader {
    /**
     * Columns the scan reads; duration applies to videos, and width and height apply to images.
     */
    private static final String[] projection = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
    };
    private static final Uri filesUri = MediaStore.Files.getContentUri("external");
    Listener listener;

    /**
     * 对MediaCursorLoader中一些属性进行初始化
     *
     * @param context   Context
     * @param mediaType 筛选条件-媒体类型  1:只查询图片，2:只查询视频，其他:查询图片+视频
     * @param listener  cursor加载完毕后的回调
     */
    public MediaCursorLoader(Context context, int mediaType, Listener listener) {
        super(context);
        setUri(filesUri);
        setProjection(projection);
        // DATE_MODIFIED is used for sorting but is not in the projection, so rows arrive newest
        // first without that column.
        setSortOrder(MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");

        applySelection(mediaType);

        this.listener = listener;
    }

    /**
     * 根据媒体类型拼装Selection字符串，只查询大小大于0的文件
     * 1 只查询图片文件
     * 2 只查询视频文件
     * 其他 查询图片和视频文件
     */
    private void applySelection(int mediaType) {

        String selection;
        String selectionArgs[];

        // Caller codes differ from the stored MEDIA_TYPE values: mediaType 1 binds "1", mediaType
        // 2 binds "3", and any other value, including 3, binds both through the OR form. Every
        // case keeps the SIZE>0 filter.
        switch (mediaType) {

            case 1:
                selectionArgs = new String[]{"1"};
                selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0";
                break;

            case 2:
                selectionArgs = new String[]{"3"};
                selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0";
                break;

            default:
                selectionArgs = new String[]{"1", "3"};
                selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " +
                        MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0";
        }
        setSelection(selection);
        setSelectionArgs(selectionArgs);

    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        if (listener != null) {
            // The listener runs synchronously on the loader thread and may receive a null cursor.
            // The same cursor is then returned for delivery to onLoadFinished, so the listener
            // reads it while the loader still owns it.
            listener.onCursorReady(cursor);
        }
        return cursor;
    }


    /**
     * 相册cursor加载完毕后的回调，由AlbumScanner实现
     */
    public interface Listener {

        void onCursorReady(Cursor cursor);
    }
}
