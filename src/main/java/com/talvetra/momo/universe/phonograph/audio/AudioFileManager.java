package com.talvetra.momo.universe.phonograph.audio;

import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.momo.protocol.http.core.HttpClient;
import com.talvetra.momo.util.MomoKit;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Audio files fetched from URLs into the app's cache ("audio" folder), each under a name made
 * from its URL. A download runs on a background thread and reports on the main thread.
 */
public class AudioFileManager {
    private static final Map<String, String> urls = new ConcurrentHashMap<>();

    /** The file name for the URL: its last path segment, or "" for no URL. */
    public static String getFileName(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        urls.put(name, url);
        return name;
    }

    public static File getFile(String name) {
        return new File(new File(MomoKit.getContext().getCacheDir(), "audio"), name);
    }

    public static boolean isDownloaded(String name) {
        return !name.isEmpty() && getFile(name).isFile();
    }

    /** Downloads the file of a name that getFileName gave. */
    public static void download(String name, DownloadCallback callback) {
        String url = urls.get(name);
        callback.onStart();
        new Thread(() -> {
            File file = getFile(name);
            File part = new File(file.getPath() + ".part");
            boolean ok = false;
            try {
                file.getParentFile().mkdirs();
                HttpClient.saveFile(url, part, null);
                ok = part.renameTo(file);
            } catch (Exception e) {
                part.delete();
            }
            boolean done = ok;
            MainThreadExecutor.post(() -> {
                if (done) {
                    callback.onSuccess(file);
                } else {
                    callback.onFailed();
                }
            });
        }, "AudioFileManager").start();
    }
}
