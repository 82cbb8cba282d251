package com.talvetra.framework.location;

import android.content.Context;
import android.os.Handler;

import com.talvetra.framework.location.cache.BaseLocationCache;

/** The location client's set-up: its locater, cache, timing (ms), and who hears, uploads and logs the fixes. */
public class LocationClientConfig {
    Context context;
    LocaterConfig locaterConfig;
    BaseLocationCache cache;
    long timeout;
    long interval;
    LocationListener listener;
    LocationUploader uploader;
    Handler handler;
    LocationLogger logger;

    public static class Builder {
        private final LocationClientConfig config = new LocationClientConfig();

        public Builder context(Context context) {
            config.context = context.getApplicationContext();
            return this;
        }

        public Builder locaterConfig(LocaterConfig locaterConfig) {
            config.locaterConfig = locaterConfig;
            return this;
        }

        public Builder cache(BaseLocationCache cache) {
            config.cache = cache;
            return this;
        }

        public Builder timeout(long millis) {
            config.timeout = millis;
            return this;
        }

        public Builder interval(long millis) {
            config.interval = millis;
            return this;
        }

        public Builder listener(LocationListener listener) {
            config.listener = listener;
            return this;
        }

        public Builder uploader(LocationUploader uploader) {
            config.uploader = uploader;
            return this;
        }

        public Builder handler(Handler handler) {
            config.handler = handler;
            return this;
        }

        public Builder logger(LocationLogger logger) {
            config.logger = logger;
            return this;
        }

        public LocationClientConfig build() {
            return config;
        }
    }
}
