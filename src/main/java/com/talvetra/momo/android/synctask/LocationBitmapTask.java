/*
 * Produces a clipped map image for a latitude and longitude and hands it to a Callback. loadBitmap
 * first tries a local file in the map directory. On a miss it downloads a map through MapApi,
 * stores it through BitmapStore and clips it. onTaskSuccess delivers the result through both the
 * base class and the callback, and interrupt clears the callback so a cancelled task no longer
 * reaches it.
 */
package com.talvetra.momo.android.synctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvetra.framework.Dimens;
import com.talvetra.framework.location.LocationCache;
import com.talvetra.framework.location.LocationUtil;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.protocol.http.MapApi;
import com.talvetra.momo.util.BitmapStore;
import com.talvetra.momo.util.ImageUtil;

import java.io.File;

/**
 * 按经纬度加载地图图片，优先读取本地缓存
 */
@Deprecated
public class LocationBitmapTask extends TaskExecutor.Task<String, Void, Bitmap> {

    private Callback<Bitmap> callback;
    private Double latitude, longitude;
    private File cacheDir = null;

    public LocationBitmapTask(Double latitude, Double longitude, Callback<Bitmap> callback) {
        this.callback = callback;
        cacheDir = AppDirs.mapDir();
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static Bitmap loadCachedBitmap(String lat, String lng, File cacheDir) {

        // The file name is the two coordinate strings joined with no separator plus ".jpg_", e.g.
        // 30.5 and 114.3 give "30.5114.3.jpg_"; null is returned when no such file exists.
        File cachePic = new File(cacheDir, lat + "" + lng + ".jpg_");
        if (cachePic.exists()) {
            return BitmapFactory.decodeFile(cachePic.getAbsolutePath());
        }
        return null;
    }

    protected Bitmap loadBitmap(String... params) throws Exception {
        Bitmap bitmap = null;

        // 找本地缓存
        try {
            // Any failure while reading or clipping the cached file is ignored, so the download
            // path is tried next.
            bitmap = loadCachedBitmap(this.latitude + "", this.longitude + "", this.cacheDir);
            if (bitmap != null) {
                bitmap = ImageUtil.clipBitmap(bitmap, Dimens.cachedClipSize, 0, Dimens.cachedClipSize, 0);
                return bitmap;
            }
        } catch (Throwable e) {
        }
        try {
            // When a user is logged in and the cached location is inside the service area, the map
            // is an area map: zoom 13 if the target is also inside and zoom 8 if not. Otherwise a
            // plain map at zoom 13 is fetched. Every request asks for a 400 by 200 image.
            if (MomoUtils.getCurrentUser() != null && LocationUtil.isInServiceArea(LocationCache.getLatitude(), LocationCache.getLongitude()) == true) {
                if(LocationUtil.isInServiceArea(latitude, longitude)) {
                    bitmap = MapApi.getInstance().fetchAreaMap(this.latitude, this.longitude, 13, 400, 200);
                }else {
                    bitmap = MapApi.getInstance().fetchAreaMap(this.latitude, this.longitude, 8, 400, 200);
                }
            } else {
                bitmap = MapApi.getInstance().fetchMap(this.latitude, this.longitude, 13, 400, 200);
            }
            if (bitmap != null) {
                // The store key joins the two coordinates the same way the cache file name does.
                BitmapStore.save(this.latitude + "" + this.longitude, bitmap, 4,false);
            }

        } catch (Throwable e) {
        }
        // Downloaded images are clipped with loadedClipSize, while cached ones use cachedClipSize;
        // this step also runs when both attempts failed and bitmap is null.
        bitmap = ImageUtil.clipBitmap(bitmap, Dimens.loadedClipSize, 0, Dimens.loadedClipSize, 0);

        return bitmap;
    }

    protected void deliverBitmap(Bitmap loadedBitmap) {
        super.onTaskSuccess(loadedBitmap);
        if (callback != null) {
            callback.callback(loadedBitmap);
        }
    }

    @Override
    protected Bitmap executeTask(String... params) throws Exception {
        return loadBitmap(params);
    }

    @Override
    protected void onTaskSuccess(Bitmap result) {
        deliverBitmap(result);
    }

    @Override
    public void interrupt() {
        super.interrupt();
        this.callback = null;
    }
}
