package com.talvetra.framework.imageloader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.talvetra.framework.kotlin.progress.ProgressEntity;
import com.talvetra.framework.kotlin.progress.ProgressEntityInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import kotlin.Pair;

import talvetra.com.mklibrary.core.utils.UrlHelper;

/**
 * Sets up Glide from the app's ImageLoaderConfig: its disk cache (folder and size), and every
 * http(s) image fetched through the config's entity provider, which downloads with the config's
 * file fetcher (encrypted for the config's own image hosts).
 */
public class ImageLoaderManager {
    private static volatile ImageLoaderConfig config;

    public static void init(ImageLoaderConfig imageLoaderConfig) {
        config = imageLoaderConfig;
        Glide.init(config.context, new GlideBuilder()
                .setDiskCache(new DiskLruCacheFactory(config.cacheDir.getAbsolutePath(), config.diskCacheSize)));
        Glide.get(config.context).getRegistry().replace(GlideUrl.class, InputStream.class, new LoaderFactory());
    }

    /** Downloads url with the config's file fetcher; null when it can't be had. */
    public static ProgressEntity fetch(String url, Map params, Map headers) {
        Pair<String, String> hosts = config.hostProvider.getHosts();
        String host = UrlHelper.getHost(url);
        boolean encrypt = host != null && (host.equals(UrlHelper.getHost(hosts.getFirst())) || host.equals(UrlHelper.getHost(hosts.getSecond())));
        return config.fileFetcher.fetch(url, params, headers, encrypt);
    }

    private static class LoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return this;
        }

        @Override
        public void teardown() {
        }

        @Override
        public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
            return new LoadData<>(new ObjectKey(url), new Fetcher(url));
        }

        @Override
        public boolean handles(GlideUrl url) {
            return true;
        }
    }

    private static class Fetcher implements DataFetcher<InputStream> {
        private final GlideUrl url;
        private volatile ProgressEntityInfo info;

        Fetcher(GlideUrl url) {
            this.url = url;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            info = config.entityInfoProvider.getEntityInfo(url.toStringUrl(), url.getHeaders(), null, true);
            if (info == null || info.getEntity() == null) {
                callback.onLoadFailed(new IOException("image not fetched: " + url));
            } else {
                callback.onDataReady(info.getEntity().getStream());
            }
        }

        @Override
        public void cleanup() {
            ProgressEntityInfo fetched = info;
            if (fetched != null && fetched.getEntity() != null) {
                try {
                    fetched.getEntity().getStream().close();
                    fetched.getEntity().getSource().close();
                } catch (IOException ignore) {
                }
            }
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        /** Glide keeps the downloaded data in its disk cache for remote data only. */
        @Override
        public DataSource getDataSource() {
            ProgressEntityInfo fetched = info;
            return fetched != null && !fetched.isNeedDiskCache() ? DataSource.LOCAL : DataSource.REMOTE;
        }
    }
}
