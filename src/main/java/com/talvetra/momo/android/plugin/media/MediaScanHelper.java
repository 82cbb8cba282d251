/*
 * Asks the system media scanner to index one file and returns the Uri placed in the broadcast. It
 * returns null when the file is null, missing or not a regular file. Before sending, it records
 * the scan time and file with MediaScanRecorder.
 */
package com.talvetra.momo.android.plugin.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.talvetra.momo.util.AppEnvironment;
import com.talvetra.momo.util.MediaScanRecorder;

import java.io.File;

public class MediaScanHelper {

    public static Uri scanFile(Context context, File photo) {
        if (photo == null) {
            return null;
        }
        if (!photo.exists()) {
            return null;
        }
        if (!photo.isFile()) {
            return null;
        }

        MediaScanRecorder.getInstance().record(System.currentTimeMillis(), photo);

        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, AppEnvironment.INSTANCE.getFileProviderAuthority(), photo);

            intent.setData(uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setData(Uri.fromFile(photo));
        }
        context.sendBroadcast(intent);

        return intent.getData();
    }
}
