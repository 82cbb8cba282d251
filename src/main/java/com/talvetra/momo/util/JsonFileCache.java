package com.talvetra.momo.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * One object of type T kept as JSON in the file getCacheKey() inside getCacheDir(), and in memory.
 * With sync enabled, every get reads the file again, so changes that others write show; without
 * it, the copy in memory serves once loaded.
 */
public abstract class JsonFileCache<T> {
    private T cached;

    protected abstract String getCacheKey();

    protected abstract File getCacheDir();

    protected boolean isSyncEnabled() {
        return true;
    }

    private File file() {
        return new File(getCacheDir(), getCacheKey());
    }

    private Type type() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public synchronized void save(T value) {
        cached = value;
        try {
            File f = file();
            if (value == null) {
                f.delete();
            } else {
                Files.write(f.toPath(), GsonUtils.g().toJson(value).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            com.talvetra.mmutil.log.Log4Android.getInstance().error(e);
        }
    }

    public synchronized T get() {
        if (cached != null && !isSyncEnabled()) {
            return cached;
        }
        File f = file();
        if (!f.exists()) {
            return cached = null;
        }
        try {
            cached = GsonUtils.g().fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), type());
        } catch (Exception e) {
            com.talvetra.mmutil.log.Log4Android.getInstance().error(e);
            cached = null;
        }
        return cached;
    }
}
