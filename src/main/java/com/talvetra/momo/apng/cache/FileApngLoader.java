/*
 * Loads an APNG from a file path. The base frame is decoded straight from that path, and the load
 * copies the file into the cache directory under its file name.
 */
package com.talvetra.momo.apng.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvetra.mmutil.FileUtil;

import java.io.File;

public class FileApngLoader extends AbstractApngLoader {

    private String path;

    public FileApngLoader(String filePath, boolean autoload) {
        super(autoload);
        path = filePath;
        name = new File(filePath).getName();
        // Runs last, once path and name are set, because init reads them.
        init();
    }

    @Override
    protected void copySourceTo(File dst) throws Exception {
        FileUtil.copyFile(new File(path), dst);
    }

    @Override
    protected Bitmap decodeBase() {
        return BitmapFactory.decodeFile(path);
    }

}
