/*
 * Tries to serve an image from an already present cache file before falling back to
 * ImageDownloadTask.run. run decodes cacheFile, records it in FileCacheDao under a key derived
 * from imageId and imageType, and hands the bitmap to dispatch. A missing file, a failed decode or
 * any Throwable leads to the fallback. Type 27 is decoded through ImageUtil.decodeScaled with 1080
 * by 1080 and skips the cache record.
 */
package com.talvetra.momo.android.synctask;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.R;
import com.talvetra.momo.service.bean.CacheFileBean;
import com.talvetra.momo.service.cache.FileCacheDao;
import com.talvetra.momo.util.ImageUtil;
import com.talvetra.momo.util.download.DownloadListener;

import java.io.File;
import java.util.Date;

public class BitmapLoadTask extends ImageDownloadTask {
    /**
     * Only image/png changes decoding, switching to the density-scaled path.
     */
    String mimeType;

    public BitmapLoadTask(String id, Callback<Bitmap> callback, int type, DownloadListener listener) {
        super(id, callback, type, listener);
    }

    private Bitmap decodeBitmap(File file) {
        if (!file.exists()) {
            return null;
        }
        if (this.imageType == 27) {
            return ImageUtil.decodeScaled(file, 1080, 1080);
        }
        // PNGs are scaled from the density of a bundled drawable to the screen's. TypedValue
        // density 0 means the default 160 dpi, and 65535, TypedValue.DENSITY_NONE, leaves
        // inDensity unset. For example, 160 against a 480 dpi screen decodes a 100-pixel-wide PNG
        // as 300 pixels.
        if ("image/png".equals(this.mimeType)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScreenDensity = DensityUtils.getDisplayMetrics().densityDpi;
            TypedValue typedValue = new TypedValue();
            Resources resources = DensityUtils.getResources();
            resources.getValue(R.drawable.ic_chat_plusbar_pic_normal, typedValue, false);
            int density = typedValue.density;
            if (density == 0) {
                options.inDensity = 160;
            } else if (density != 65535) {
                options.inDensity = density;
            }
            options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public void run() {
        try {
            if (this.cacheFile != null) {
                Bitmap bitmap = decodeBitmap(this.cacheFile);
                if (bitmap != null) {
                    String key;
                    if (this.imageType == 27) {
                        dispatch(bitmap);
                        return;
                    }
                    // the cache key suffix depends on the image type
                    switch (this.imageType) {
                        // For example, imageId abc with type 1 gives abc_s, type 10 gives abc_96,
                        // and an unlisted type such as 5 uses abc unchanged.
                        case 0:
                        case 2:
                        case 13:
                        case 16:
                        case 25:
                        case 43:
                        case 46:
                            key = this.imageId + "_l";
                            break;
                        case 1:
                        case 3:
                        case 14:
                        case 26:
                        case 42:
                        case 45:
                            key = this.imageId + "_s";
                            break;
                        case 10:
                            key = this.imageId + "_96";
                            break;
                        case 31:
                        case 40:
                            key = this.imageId + "_250";
                            break;
                        case 38:
                        case 39:
                            key = this.imageId + "_400";
                            break;
                        default:
                            key = this.imageId;
                            break;
                    }
                    // An existing key only gets its time refreshed; a new one is inserted with
                    // this file's path, the current time and the image type.
                    if (FileCacheDao.getInstance().exists("i_imageid", key)) {
                        FileCacheDao.getInstance().updateTime(key, new Date());
                    } else {
                        CacheFileBean cacheBean = new CacheFileBean();
                        cacheBean.key = key;
                        cacheBean.path = this.cacheFile.getAbsolutePath();
                        cacheBean.time = new Date();
                        cacheBean.type = this.imageType;
                        FileCacheDao.getInstance().insert(cacheBean);
                    }
                    dispatch(bitmap);
                    return;
                }
            }
        } catch (Throwable e) {
            // Errors are only logged, so the download fallback below still runs.
            Log4Android.getInstance().error(e);
        }
        // Reached after a missing or undecodable cache file or an error; a successful decode
        // returns earlier.
        super.run();
    }
}
