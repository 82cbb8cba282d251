/*
 * Loads an APNG from a raw resource. The resource's entry name names the cache copy and the frame
 * keys, and the base frame is decoded from the raw resource stream.
 */
package com.talvetra.momo.apng.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvetra.mmutil.app.AppContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ResourceApngLoader extends AbstractApngLoader {

    private int resId;

    public ResourceApngLoader(Context context, int resID, boolean autoload) {
        super(autoload);
        resId = resID;
        name = context.getResources().getResourceEntryName(resID);
        init();
    }

    @Override
    protected void copySourceTo(File dst) throws Exception {
        ResourceFileCache.copyResource(resId, dst);
    }

    @Override
    protected Bitmap decodeBase() {
        // Reads through the application context, not the one passed to the constructor. The stream
        // is closed in every case, and a failed decode yields null, which leaves init without a
        // size.
        InputStream in = AppContext.getContext().getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

}
