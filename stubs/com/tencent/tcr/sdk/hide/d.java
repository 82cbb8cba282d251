/*
 * Stand-in part of the cloud-streaming SDK (outside SDK): the log file writer. TcrSdk.init fills in its context,
 * folder, file name, level property and handler; each line is appended on that handler's thread to
 * <filesDir>/<folder>/<name>.log.
 */
package com.tencent.tcr.sdk.hide;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class d {
    /** file name */
    public String a;
    /** folder below the files directory */
    public String b;
    public Handler c;
    public Context d;
    /** property that names the level */
    public String g;

    d() {
    }

    public void a(int level, String tag, String msg) {
        if (c == null || d == null) {
            return;
        }
        final String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + tag + ": " + msg + "\n";
        c.post(() -> {
            File dir = new File(d.getFilesDir(), b);
            dir.mkdirs();
            try (FileWriter writer = new FileWriter(new File(dir, a + ".log"), true)) {
                writer.write(line);
            } catch (IOException ignored) {
            }
        });
    }
}
