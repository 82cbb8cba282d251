/*
 * Downloads SVGA resources into an on-disk cache and merges concurrent requests for the same URL
 * into one download. loadSVGARes records each callback in a static map keyed by URL; only the
 * first caller for a URL schedules a background task, and each outcome of that task removes the
 * URL's list under the same lock and notifies the callbacks in it. The cached file is named from a
 * hash of the URL; downloads are written to a temp name and renamed into place when the HTTP
 * progress callback reports status 4. Because the map is static, merging holds across all
 * instances.
 */
package com.talvetra.momo.svga;

import android.net.Uri;
import android.util.Log;

import com.talvetra.mls.util.f;
import com.talvetra.mmutil.FileUtil;
import com.talvetra.mmutil.HashUtil;
import com.talvetra.mmutil.StringUtil;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.molive.foundation.log.LogUtil;
import com.talvetra.molive.statistic.trace.reporter.TraceReporter;
import com.talvetra.momo.android.synctask.HttpProgressCallback;
import com.talvetra.momo.protocol.http.core.BaseHttpApi;
import com.talvetra.svgaplayer.adapter.SVGAResLoadAdapter;
import com.talvetra.svgaplayer.adaptercallback.SVGAResLoadCallBack;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SvgaPendingResLoader implements SVGAResLoadAdapter {

    /**
     * Set once by ensureCacheDir from the constructor; every instance points to the same svgares
     * folder under the app dir.
     */
    private File cacheDir;
    /**
     * Maps a URL to the callbacks waiting for it. An entry exists only while a task for that URL
     * is in flight, so its presence means a load has already started. The ArrayList values are not
     * thread-safe, which is why reads and writes here go through synchronized (pendingCallbacks)
     * rather than relying on the map's own concurrency.
     */
    private final static ConcurrentHashMap<String, List<SVGAResLoadCallBack>> pendingCallbacks
            = new ConcurrentHashMap<>();

    public SvgaPendingResLoader() {
        ensureCacheDir();
    }

    /**
     * Switches between final and temp names by text replacement over the whole absolute path:
     * .../svgares/ab12.svga becomes .../svgares/ab12.svgaTemp and back. Every occurrence of the
     * suffix in the path is replaced, not just the ending.
     */
    private File toggleTempSuffix(File path, boolean isTemp) {

        String path_str = path.getAbsolutePath();

        if (isTemp) {
            path_str = path_str.replace(".svga", ".svgaTemp");
        } else {
            path_str = path_str.replace(".svgaTemp", ".svga");
        }

        return new File(path_str);
    }

    /**
     * True only when the URL is non-empty, its path passes f.b with .svga and the hashed cache
     * file already exists; downloads still in flight do not count.
     */
    public boolean isCached(String url) {
        if (StringUtil.isEmpty(url))
            return false;
        String path = Uri.parse(url).getPath();
        if (f.b(path, ".svga")) {
            File file = cacheFileFor(url);
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * The same URL always maps to the same file name, which is what lets later loads and isCached
     * find an earlier download.
     */
    private File cacheFileFor(String url) {
        return new File(cacheDir, HashUtil.hash(url) + ".svga");
    }

    /**
     * Runs from the constructor so the folder exists before any cache path is built; the result of
     * mkdirs is not checked.
     */
    private void ensureCacheDir() {
        if (null == cacheDir) {
            cacheDir = new File(FileUtil.getAppDir().getAbsolutePath(), "svgares");
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    @Override
    public void loadSVGARes(final boolean isHighPriority, final String url, final SVGAResLoadCallBack callback) {
        // Check, append and insert happen under one lock so two callers for the same URL cannot
        // both see no entry and start two downloads; the later one only joins the list and
        // returns.
        synchronized (pendingCallbacks) {
            List<SVGAResLoadCallBack> callBacks = pendingCallbacks.get(url);
            if (null != callBacks) {
                //表明已经开启加载
                callBacks.add(callback);
                return;
            } else {
                List<SVGAResLoadCallBack> cbs = new ArrayList<>();
                cbs.add(callback);
                pendingCallbacks.put(url, cbs);
            }
        }

        LogUtil.d("Common", "loadSVGARes:" + url);
        // Every path through this task must remove the URL's entry and notify its callbacks; a
        // path that left the entry in place would make each later request for that URL join a list
        // that is never served.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // Paths failing the f.b check with ".svga" fail every waiting caller and end the task.
                    String path = Uri.parse(url).getPath();
                    if (!f.b(path, ".svga")) {
                        synchronized (pendingCallbacks) {
                            List<SVGAResLoadCallBack> callBacks = pendingCallbacks.remove(url);
                            if (null != callBacks) {
                                // Callbacks run while the lock is held; a callback that calls
                                // loadSVGARes again on the same thread re-enters the lock and,
                                // since the entry is already removed, starts a new load.
                                for (SVGAResLoadCallBack cb : callBacks) {
                                    if (null != cb) {
                                        cb.onResLoadFail();
                                    }
                                }
                            }
                        }
                        return;
                    }
                    // A file already on disk is reported as success to all waiters without any
                    // network request.
                    final File cacheFile = cacheFileFor(url);
                    if (cacheFile.exists()) {
                        synchronized (pendingCallbacks) {
                            List<SVGAResLoadCallBack> callBacks = pendingCallbacks.remove(url);
                            if (null != callBacks) {
                                for (SVGAResLoadCallBack cb : callBacks) {
                                    if (null != cb && null != cacheFile) {
                                        LogUtil.d("Common", "文件已存在 1:" + cacheFile.getAbsolutePath());
                                        cb.onResLoadSuccess(cacheFile.getPath());
                                    } else {
                                        continue;
                                    }
                                }
                            }
                        }
                    } else {
                        // Downloads to the cache path with .svgaTemp, so a partly written file is
                        // never seen under the final name by isCached or a later load.
                        final File tmpFile = toggleTempSuffix(cacheFile, true);
                        // Only statuses 4, 2 and 5 settle the waiters; calls with any other status
                        // change nothing and the list stays pending.
                        BaseHttpApi.saveFile(url, tmpFile, new HttpProgressCallback() {
                            @Override
                            public void onProgress(long length, long l, int i, HttpURLConnection httpURLConnection) {
                                if (4 == i) {
                                    if (cacheFile.exists()) {
                                        synchronized (pendingCallbacks) {
                                            List<SVGAResLoadCallBack> callBacks = pendingCallbacks.remove(url);
                                            if (null != callBacks) {
                                                for (SVGAResLoadCallBack cb : callBacks) {
                                                    if (null != cb) {
                                                        cb.onResLoadSuccess(cacheFile.getPath());
                                                        LogUtil.d("Common", "文件已存在 2 :" + cacheFile.getAbsolutePath());
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Rename moves the finished temp file to the cache name;
                                        // whether it succeeds decides which callback every waiter
                                        // gets.
                                        if (tmpFile.exists()) {
                                            boolean rename = tmpFile.renameTo(cacheFile);
                                            if (rename) {
                                                synchronized (pendingCallbacks) {
                                                    List<SVGAResLoadCallBack> callBacks = pendingCallbacks.remove(url);
                                                    if (null != callBacks) {
                                                        for (SVGAResLoadCallBack cb : callBacks) {
                                                            if (null != cb) {
                                                                cb.onResLoadSuccess(cacheFile.getPath());
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                synchronized (pendingCallbacks) {
                                                    List<SVGAResLoadCallBack> callBacks = pendingCallbacks.remove(url);
                                                    if (null != callBacks) {
                                                        for (SVGAResLoadCallBack cb : callBacks) {
                                                            if (null != cb) {
                                                                cb.onResLoadFail();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Removes the temp file whether or not the rename
                                            // worked; after a successful rename the temp path no
                                            // longer exists.
                                            tmpFile.delete();
                                        } else {
                                            // No temp file at status 4 means nothing was written,
                                            // so every waiter is failed.
                                            synchronized (pendingCallbacks) {
                                                List<SVGAResLoadCallBack> callBacks = pendingCallbacks.remove(url);
                                                if (null != callBacks) {
                                                    for (SVGAResLoadCallBack cb : callBacks) {
                                                        if (null != cb) {
                                                            cb.onResLoadFail();
                                                            LogUtil.d("Common", "下载失败:" + cacheFile.getAbsolutePath());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (2 == i
                                        || 5 == i) {
                                    // Statuses 2 and 5 fail every waiter, then delete any partial
                                    // temp file.
                                    synchronized (pendingCallbacks) {
                                        List<SVGAResLoadCallBack> callBacks = pendingCallbacks.remove(url);
                                        if (null != callBacks) {
                                            for (SVGAResLoadCallBack cb : callBacks) {
                                                if (null != cb) {
                                                    cb.onResLoadFail();
                                                    LogUtil.d("Common", "下载停止:" + cacheFile.getAbsolutePath());
                                                }
                                            }
                                        }
                                    }

                                    if (tmpFile.exists()) {
                                        tmpFile.delete();
                                    }
                                }
                            }
                        });
                    }
                } catch (Throwable e) {
                    //上报
                    String error = Log.getStackTraceString(e);
                    // Any Throwable in the task is reported with its stack trace, then whatever
                    // callbacks are still registered for the URL are failed; if the list was
                    // already removed before the throw, this remove returns null and nobody is
                    // notified a second time.
                    TraceReporter.getInstance().report(4, "svga.load_error", "[V2下载异常]throwable:" + error);
                    synchronized (pendingCallbacks) {
                        List<SVGAResLoadCallBack> callBacks = pendingCallbacks.remove(url);
                        if (null != callBacks) {
                            for (SVGAResLoadCallBack cb : callBacks) {
                                if (null != cb) {
                                    cb.onResLoadFail();
                                }
                            }
                        }
                    }
                }
            }
        };

        // High-priority loads go to TaskExecutor with 2, others with 1; the values are passed as
        // given.
        if (isHighPriority) {
            TaskExecutor.execute(2, task);
        } else {
            TaskExecutor.execute(1, task);
        }
    }

}
