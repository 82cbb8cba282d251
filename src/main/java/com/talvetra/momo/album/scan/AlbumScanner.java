/*
 * Scans the device media library for the album picker on demand. startLoader asks the activity's
 * LoaderManager for a MediaCursorLoader, whose background query hands its cursor to onCursorReady,
 * where the PhotoScanner turns it into a ScanResult. onLoadFinished then publishes that result to
 * MultiPicManager.scanResult and destroys the loader. The loading and cancelled flags gate the
 * scan: a cancelled or already running scan is skipped, and a result is published only when the
 * scan was not cancelled.
 */
package com.talvetra.momo.album.scan;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.multpic.MultiPicManager;
import com.talvetra.momo.mulog.MURealtimeLog;
import com.talvetra.momo.mulog.pair.MUPairItem;

import java.lang.ref.SoftReference;

/**
 * 扫描器管理类
 * 1:管理MediaCursorLoader,启动loader，并接收MediaCursorLoader的回调onLoadFinished()
 * 2:持有一个PhotoScanner对象，MediaCursorLoader加载出的cursor交给worker，对媒体库cursor进行扫描
 */

public class AlbumScanner implements LoaderManager.LoaderCallbacks<Cursor>, MediaCursorLoader.Listener {

    /**
     * Held softly so the scanner does not keep the activity alive, which is why onCreateLoader has
     * to cope with it being cleared.
     */
    private final SoftReference<Context> contextRef;
    private final LoaderManager loaderManager;

    /**
     * 媒体类型
     * 1 - 只显示图片
     * 2 - 只显示视频
     * 3 - 既显示图片又显示视频
     */
    private int mediaType = 3;

    /**
     * 什么时候loading=true？
     * MediaCursorLoader的回调onCursorReady()被调用的时候，再调用worker.scanAlbums(cursor)前，loading设为了true
     * <p>
     * 什么时候loading=false？
     * 1:onLoaderReset(loader)被回调的时候，loading=false
     * 2:onLoadFinished(loader, cursor)被回调的时候，loading=false
     * <p>
     * 既然叫loading，那就意味着当它为true的时候正在扫描相册。
     */
    private volatile boolean loading = false;

    /**
     * 持有一个PhotoScanner，负责扫描cursor
     */
    private PhotoScanner worker;

    /**
     * 标记相册扫描是否被取消了
     */
    private boolean cancelled;

    /**
     * worker扫描返回的结果
     */
    private ScanResult result;

    /**
     * Logging failures are caught and only printed, so reporting a scan error cannot throw into
     * the loader callbacks.
     */
    public static void reportError(String action, String log, String exp) {
        try {
            MURealtimeLog.business("momo-basic")
                    .secondLBusiness("Moment")
                    .thirdLBusiness("Moment_Albumbug")
                    .addBodyItem(MUPairItem.errorMsg(exp))
                    .addBodyItem(MUPairItem.title(action))
                    .addBodyItem(MUPairItem.content(log))
                    .commit();
        } catch (Throwable throwable) {
            MDLog.printErrStackTrace("album_scan", throwable);
        }
    }

    /**
     * @param videoInfoBean 转场视频的传递对象
     * @param mediaType     视频类型 1 只显示图片 2 只显示视频 3既显示图片又显示视频，0 使用默认值
     */
    public AlbumScanner(VideoInfoTransBean videoInfoBean, int mediaType, FragmentActivity activity, PairCallback pairCallback) {
        // A mediaType of 0 keeps the default of 3, images and videos together.
        if (mediaType != 0) {
            this.mediaType = mediaType;
        }
        contextRef = new SoftReference<>(activity);
        worker = new PhotoScanner(contextRef, videoInfoBean, pairCallback);
        loaderManager = LoaderManager.getInstance(activity);
    }

    /**
     * 销毁loader
     */
    private void destroyLoader() {
        if (loaderManager != null) {
            // Same loader id as startLoader. Destroying it makes the next startLoader build a
            // fresh loader and query again instead of reusing the finished one.
            loaderManager.destroyLoader(2);
        }
    }

    /**
     * 取消扫描
     */
    public void cancel() {
        // Setting this first makes a later onCursorReady skip the scan and stops onLoadFinished
        // from publishing a result.
        cancelled = true;
        if (worker != null) {
            worker.cancel();
        }
        destroyLoader();
    }

    /**
     * MediaCursorLoader cursor加载完毕后，扫描cursor
     */
    @Override
    public void onCursorReady(Cursor cursor) {
        // Runs on the loader's background thread, inside loadInBackground. Only a null cursor is
        // reported; a cancelled or already running scan is dropped silently.
        if (cursor == null || cancelled || loading) {
            if (cursor == null) {
                reportError("获取相册失败", "cursor为null", "");
            }
            return;
        }

        // A result that was already published and marked loaded is reused, so the cursor is not
        // scanned again.
        if (MultiPicManager.scanResult != null && MultiPicManager.scanResult.loaded) {
            return;
        }
        try {
            if (worker != null) {
                loading = true;
                result = worker.scanAlbums(cursor);
            }
        } catch (Throwable t) {
            reportError("扫描系统图片出错", "", t.toString());
        }
    }

    /**
     * 相册Loader加载完毕时回调,对模型对象赋值
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // result stays null if the scan threw or was skipped; in that case nothing is published,
        // but loading is still reset.
        if (result != null && !cancelled) {
            result.loaded = true;
            MultiPicManager.scanResult = result;
        }

        loading = false;
        destroyLoader();
    }

    public void startLoader() {
        if (loaderManager != null) {
            loaderManager.initLoader(2, null, this);
        }
    }

    /**
     * id只有一个值2
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context ctx = contextRef.get();
        // Returns null when the activity has been collected, so no query is made.
        if (ctx == null) {
            return null;
        }
        return new MediaCursorLoader(ctx, mediaType, this);
    }

    /**
     * MediaCursorLoader重置时回调
     */
    public void onLoaderReset(Loader<Cursor> loader) {
        loading = false;
    }
}
