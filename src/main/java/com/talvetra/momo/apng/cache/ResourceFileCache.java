package com.talvetra.momo.apng.cache;

import com.talvetra.mmutil.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The folder that holds the APNG loaders' copies of their sources and the frames cut from them.
 */
public class ResourceFileCache {

    /** &lt;cacheDir&gt;/apng, created on first use; null when there is no context or it can't be made. */
    public static File getCacheDir() {
        if (AppContext.getContext() == null) {
            return null;
        }
        File dir = new File(AppContext.getContext().getCacheDir(), "apng");
        return dir.exists() || dir.mkdirs() ? dir : null;
    }

    /** Writes the raw resource resId to dst. */
    public static void copyResource(int resId, File dst) throws Exception {
        try (InputStream in = AppContext.getContext().getResources().openRawResource(resId);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }
}
