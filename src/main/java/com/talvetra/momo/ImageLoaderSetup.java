/*
 * Configures the image loader once at startup and supplies the network fetch it uses for image
 * files. initImageLoader builds an ImageLoaderConfig whose callbacks route file paths, cache
 * listing, upload-type checks and downloads back into app code. It then sets a few static
 * ImageLoader options and initialises ImageLoader and ImageLoaderManager. Downloads go through
 * fetchFileEntity, which logs selected requests and wraps the HTTP file entity's stream and length
 * in a ProgressEntity. On any failure, fetchFileEntity returns null.
 */
package com.talvetra.momo;

import android.content.Context;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.imageloader.ImageLoaderConfig;
import com.talvetra.framework.imageloader.ImageLoaderManager;
import com.talvetra.framework.imageloader.provider.CacheFileProvider;
import com.talvetra.framework.imageloader.provider.ImageFileProvider;
import com.talvetra.framework.imageloader.provider.UploadTypeChecker;
import com.talvetra.framework.kotlin.ImageLoader;
import com.talvetra.framework.kotlin.ImageType;
import com.talvetra.framework.kotlin.progress.ProgressEntity;
import com.talvetra.framework.kotlin.progress.ProgressEntityInfo;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.http.client.HttpFileEntity;
import com.talvetra.momo.imageloader.ImageFileUtils;
import com.talvetra.momo.mulog.MULog;
import com.talvetra.momo.mulog.pair.MUPairItem;
import com.talvetra.momo.protocol.http.core.HttpApi;
import com.talvetra.momo.protocol.imjson.util.DebugUtil;
import com.talvetra.momo.util.AppEnvironment;

import talvetra.com.mklibrary.core.utils.UrlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;

public class ImageLoaderSetup {

    public static void initImageLoader(Context context) {
        // 100 * 1024 * 1024 gives 104857600 bytes of disk cache. The KV flag for newImageStrategy
        // is read only here, so a change takes effect only at the next initialisation.
        ImageLoaderConfig config = new ImageLoaderConfig.Builder()
                .context(context)
                .diskCacheSize(100 * 1024 * 1024)
                .productId(AppUtils.getProductId())
                .imageTagId(R.id.tag_image_view_imageid)
                .defaultAvatar(R.drawable.ic_common_def_header)
                .defaultRoundAvatar(R.drawable.ic_common_def_header_round)
                .configId(10086)
                .fileSuffix(".jpg_")
                .debugMode(false)
                .hostProvider(new ImageType.HostProvider() {
                    // The second host is read from HttpApi on each call rather than captured once.
                    public Pair<String, String> getHosts() {
                        return new Pair<>(
                                "https://file-api.example",
                                HttpApi.getImageHost()
                        );
                    }
                })
                .fileFetcher((url, params, headers, shouldEncrypt) -> ImageLoaderSetup.fetchFileEntity(
                        url,
                        params,
                        headers,
                        shouldEncrypt
                ))
                .entityInfoProvider(ImageEntityFetcher.INSTANCE)
                .cacheDir(AppDirs.imgCacheDir())
                .imageFileProvider(new ImageFileProvider() {
                    @Override
                    public String getImagePath(String url, int type) {
                        return ImageFileUtils.getImagePath(url, type);
                    }

                    @Override
                    public File getImageFile(String url, int type) {
                        return ImageFileUtils.getImageFile(url, type);
                    }
                })
                .cacheFileProvider(new CacheFileProvider() {
                    @Override
                    public ArrayList<File> getCacheFiles() {
                        return ImageFileUtils.getCacheFiles();
                    }
                })
                .uploadTypeChecker(new UploadTypeChecker() {
                    @Override
                    public boolean isUploadType(String url, int type) {
                        // This is a linear scan of the fixed type codes. For example, type 22 is
                        // in the array and returns true, while type 2 matches nothing and returns
                        // false. The array is rebuilt on every call.
                        int[] mUploadFileTypes = new int[]{13, 14, 23, 33, 0, 1, 22, 32, 24, 25, 26, 34, 42, 43, 44, 46, 45, 47};
                        for (int i = 0; i < mUploadFileTypes.length; i++) {
                            if (type == mUploadFileTypes[i]) {
                                return true;
                            }
                        }

                        return false;
                    }
                })
                .newImageStrategy(KV.getBoolean("KEY_NEW_IMAGE_STRATEGY", false)).build();

        // These static options are set before ImageLoader.init and ImageLoaderManager.init run.
        ImageLoader.Companion.setDefaultImage(Integer.valueOf(R.drawable.ic_common_def_header));
        ImageLoader.Companion.setDebug(DebugUtil.isDebug());

        ImageLoader.Companion.setUploadErrorEnable(KV.getBoolean("image_loader_upload_error_enable", false));

        ImageLoader.init(context);
        ImageLoaderManager.init(config);
    }

    /** Fetches url for the image loader through its file fetcher (extra: the query's params). */
    static ProgressEntityInfo createEntityInfo(String url, Map header, Map extra, boolean needDiskCache) {
        // A null entity from fetch gives null rather than an info object. needDiskCache is only
        // passed into the ProgressEntityInfo.
        ProgressEntity entity = ImageLoaderManager.fetch(url, extra, header);
        return entity == null ? null : new ProgressEntityInfo(entity, needDiskCache);
    }

    private static ProgressEntity fetchFileEntity(String url, Map params, Map headers, boolean shouldEncrypt) {
        // Any exception, including one from HttpApi or the stream accessors, is logged and turned
        // into null, so callers must handle a null entity.
        try {
            // Logging comes first and swallows its own errors, so it cannot stop the download.
            logImageRequest(url, shouldEncrypt);
            HttpFileEntity fileEntity = HttpApi.getFileGETEntity(url, params, headers, shouldEncrypt);
            return new ProgressEntity(fileEntity.getStream(), fileEntity.getLength(), fileEntity);
        } catch (Exception e) {
            MDLog.printErrStackTrace("momo", e);
            return null;
        }
    }

    private static void logImageRequest(String url, boolean shouldEncrypt) {
        try {
            // Nothing is recorded while the log switch is closed.
            if (!AppEnvironment.logSwitch.isOpen()) {
                return;
            }

            // Only encrypted requests to urls the whitelist does not allow are recorded.
            // shouldEncrypt true with a disallowed url logs the host and url; an allowed url or
            // shouldEncrypt false logs nothing.
            if (!DomainWhitelistManager.getInstance().isUrlAllowed(url) && shouldEncrypt) {
                String host = UrlHelper.getHost(url);
                MULog.business("momo-basic").secondLBusiness("ImageLoader").thirdLBusiness("enc")
                        .addBodyItem(MUPairItem.host(host)).addBodyItem(MUPairItem.url(url)).commit();
            }
        } catch (Exception ignore) {
        }
    }
}
