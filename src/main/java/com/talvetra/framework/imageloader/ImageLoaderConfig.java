package com.talvetra.framework.imageloader;

import android.content.Context;

import com.talvetra.framework.entity.EntityInfoProvider;
import com.talvetra.framework.imageloader.provider.CacheFileProvider;
import com.talvetra.framework.imageloader.provider.ImageFileProvider;
import com.talvetra.framework.imageloader.provider.UploadTypeChecker;
import com.talvetra.framework.kotlin.ImageType;
import com.talvetra.framework.kotlin.progress.ProgressEntity;

import java.io.File;
import java.util.Map;

/** The image loader's set-up, which the app builds once and hands to ImageLoaderManager.init. */
public class ImageLoaderConfig {
    Context context;
    long diskCacheSize;
    int productId;
    int imageTagId;
    int defaultAvatar;
    int defaultRoundAvatar;
    int configId;
    String fileSuffix;
    boolean debugMode;
    ImageType.HostProvider hostProvider;
    FileFetcher fileFetcher;
    EntityInfoProvider entityInfoProvider;
    File cacheDir;
    ImageFileProvider imageFileProvider;
    CacheFileProvider cacheFileProvider;
    UploadTypeChecker uploadTypeChecker;
    boolean newImageStrategy;

    /** Downloads an image file; null when it can't be had. */
    public interface FileFetcher {
        ProgressEntity fetch(String url, Map params, Map headers, boolean shouldEncrypt);
    }

    public static class Builder {
        private final ImageLoaderConfig config = new ImageLoaderConfig();

        public Builder context(Context context) {
            config.context = context.getApplicationContext();
            return this;
        }

        public Builder diskCacheSize(long bytes) {
            config.diskCacheSize = bytes;
            return this;
        }

        public Builder productId(int productId) {
            config.productId = productId;
            return this;
        }

        public Builder imageTagId(int imageTagId) {
            config.imageTagId = imageTagId;
            return this;
        }

        public Builder defaultAvatar(int resId) {
            config.defaultAvatar = resId;
            return this;
        }

        public Builder defaultRoundAvatar(int resId) {
            config.defaultRoundAvatar = resId;
            return this;
        }

        public Builder configId(int configId) {
            config.configId = configId;
            return this;
        }

        public Builder fileSuffix(String fileSuffix) {
            config.fileSuffix = fileSuffix;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            config.debugMode = debugMode;
            return this;
        }

        public Builder hostProvider(ImageType.HostProvider hostProvider) {
            config.hostProvider = hostProvider;
            return this;
        }

        public Builder fileFetcher(FileFetcher fileFetcher) {
            config.fileFetcher = fileFetcher;
            return this;
        }

        public Builder entityInfoProvider(EntityInfoProvider provider) {
            config.entityInfoProvider = provider;
            return this;
        }

        public Builder cacheDir(File cacheDir) {
            config.cacheDir = cacheDir;
            return this;
        }

        public Builder imageFileProvider(ImageFileProvider provider) {
            config.imageFileProvider = provider;
            return this;
        }

        public Builder cacheFileProvider(CacheFileProvider provider) {
            config.cacheFileProvider = provider;
            return this;
        }

        public Builder uploadTypeChecker(UploadTypeChecker checker) {
            config.uploadTypeChecker = checker;
            return this;
        }

        public Builder newImageStrategy(boolean newImageStrategy) {
            config.newImageStrategy = newImageStrategy;
            return this;
        }

        public ImageLoaderConfig build() {
            return config;
        }
    }
}
