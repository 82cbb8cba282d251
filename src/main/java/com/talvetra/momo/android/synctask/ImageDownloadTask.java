package com.talvetra.momo.android.synctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.talvetra.mmutil.app.AppContext;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.protocol.http.core.HttpClient;
import com.talvetra.momo.util.download.DownloadListener;

import java.io.File;

/**
 * Loads an image by id and type from the image server into its cache file
 * (imagecache/&lt;first letter&gt;/&lt;id&gt;_&lt;type&gt;.jpg_), then hands the bitmap, or null, to its callbacks.
 */
@Deprecated
public class ImageDownloadTask extends ImageLoaderTask {
    protected final String imageId;
    protected final int imageType;
    protected final File cacheFile;
    protected final DownloadListener listener;

    public ImageDownloadTask(String id, Callback<Bitmap> callback, int type, DownloadListener listener) {
        super(id + "_" + type, callback);
        this.imageId = id;
        this.imageType = type;
        this.listener = listener;
        File dir = new File(new File(AppContext.getContext().getFilesDir(), "imagecache"), id.isEmpty() ? "_" : id.substring(0, 1));
        this.cacheFile = new File(dir, id + "_" + type + ".jpg_");
    }

    public void run() {
        try {
            cacheFile.getParentFile().mkdirs();
            String url = Uri.parse("https://img.app.example/v1/image/download").buildUpon()
                    .appendQueryParameter("id", imageId).appendQueryParameter("type", String.valueOf(imageType))
                    .build().toString();
            HttpClient.saveFile(url, cacheFile, null);
            Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            if (listener != null) {
                listener.onCompleted(imageId, cacheFile);
            }
            dispatch(bitmap);
        } catch (Exception e) {
            Log4Android.getInstance().error(e);
            cacheFile.delete();
            if (listener != null) {
                listener.onFailed(imageId, e);
            }
            dispatch(null);
        }
    }
}
