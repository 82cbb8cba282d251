/*
 * Downloads SVGA resources into the same hashed svgares cache, but each call runs its own
 * background task and answers only its own callback, with no merging of requests. A load succeeds
 * at once from a cached file; otherwise it downloads to a temp file unique to this call and
 * renames it to the cache name when the HTTP progress callback reports status 4. Failures from the
 * progress callback or an exception remove the temp file and report failure.
 */
package com.talvetra.momo.svga;

import android.net.Uri;

import com.talvetra.mls.util.f;
import com.talvetra.mmutil.FileUtil;
import com.talvetra.mmutil.HashUtil;
import com.talvetra.mmutil.StringUtil;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.molive.foundation.log.LogUtil;
import com.talvetra.momo.android.synctask.HttpProgressCallback;
import com.talvetra.momo.protocol.http.core.BaseHttpApi;
import com.talvetra.svgaplayer.adapter.SVGAResLoadAdapter;
import com.talvetra.svgaplayer.adaptercallback.SVGAResLoadCallBack;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.UUID;

public class SvgaResLoader implements SVGAResLoadAdapter {

    /**
     * Set once by ensureCacheDir from the constructor and shared by isCached and the load task.
     */
    private File cacheDir;

    /**
     * Text replacement over the whole path: .../svgares/ab12_<uuid>.svga becomes
     * .../svgares/ab12_<uuid>.svgaTemp.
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

    public SvgaResLoader() {
        ensureCacheDir();
    }

    private void ensureCacheDir() {
        if (null == cacheDir) {
            cacheDir = new File(FileUtil.getAppDir().getAbsolutePath(), "svgares");
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * The final name depends only on the URL hash, so every call for a URL, in this loader or
     * SvgaPendingResLoader, meets at the same file.
     */
    private File cacheFileFor(String url) {
        return new File(cacheDir, HashUtil.hash(url) + ".svga");
    }

    /**
     * True only for a non-empty URL whose path passes f.b with .svga and whose hashed cache file
     * exists.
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

    @Override
    public void loadSVGARes(final boolean isHighPriority, final String url, final SVGAResLoadCallBack callback) {

        LogUtil.d("jdoe-", "loadSVGARes:" + url);
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the catch block can delete a temp file named before
                // an exception.
                File partFile = null;
                try {

                    // Only paths passing f.b with ".svga" are loaded; otherwise the task ends
                    // with a failure callback.
                    String path = Uri.parse(url).getPath();
                    if (!f.b(path, ".svga")) {
                        if (null != callback) {
                            callback.onResLoadFail();
                        }
                        return;
                    }

                    final File cacheFile = cacheFileFor(url);
                    // An existing cache file is reported as success without a download.
                    if (cacheFile.exists()) {
                        if (null != callback && null != cacheFile) {
                            LogUtil.d("jdoe-", "文件已存在:" + cacheFile.getAbsolutePath());
                            callback.onResLoadSuccess(cacheFile.getPath());
                        }
                    } else {

                        // The random UUID gives every call its own temp file, so two concurrent
                        // downloads of one URL write to different files; whichever finishes first
                        // renames into place and the other finds the cache file already there.
                        final File tmpFile = toggleTempSuffix(new File(cacheDir, HashUtil.hash(url) + "_" + UUID.randomUUID().toString() + ".svga"), true);
                        // Assigned before saveFile so an exception thrown by saveFile still leads
                        // to the temp file being removed.
                        partFile = tmpFile;
                        BaseHttpApi.saveFile(url, tmpFile, new HttpProgressCallback() {
                            @Override
                            public void onProgress(long length, long l, int i, HttpURLConnection httpURLConnection) {
                                // Statuses 2 and 5 end the load as failed and remove the partial
                                // file.
                                if (2 == i
                                        || 5 == i) {
                                    if (null != callback) {
                                        callback.onResLoadFail();
                                        LogUtil.d("jdoe-", "下载停止:" + cacheFile.getAbsolutePath());
                                    }
                                    if (tmpFile.exists()) {
                                        tmpFile.delete();
                                    }
                                } else if (4 == i) {
                                    // Status 4 is treated as finished; if the cache file already
                                    // exists by then, it is reported without renaming and this
                                    // load's temp file is removed.
                                    if (cacheFile.exists()) {
                                        if (null != callback) {
                                            callback.onResLoadSuccess(cacheFile.getPath());
                                            LogUtil.d("jdoe-", "文件已存在:" + cacheFile.getAbsolutePath());
                                        }
                                        tmpFile.delete();
                                    } else {
                                        if (tmpFile.exists()) {
                                            // The rename result decides success or failure; the
                                            // temp file is deleted afterwards in both cases, which
                                            // does nothing when the rename succeeded.
                                            boolean rename = tmpFile.renameTo(cacheFile);
                                            LogUtil.d("jdoe-", "STATUS_FINISH:" + cacheFile.getAbsolutePath() + "    " + rename);
                                            if (rename) {
                                                if (null != callback) {
                                                    callback.onResLoadSuccess(cacheFile.getPath());
                                                }
                                            } else {
                                                if (null != callback) {
                                                    callback.onResLoadFail();
                                                    LogUtil.d("jdoe-", "重命名失败:" + cacheFile.getAbsolutePath());
                                                }
                                            }
                                            tmpFile.delete();
                                        } else {
                                            // No temp file at status 4 means nothing was saved, so
                                            // the load fails.
                                            if (null != callback) {
                                                callback.onResLoadFail();
                                                LogUtil.d("jdoe-", "下载失败:" + cacheFile.getAbsolutePath());
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Only Exception is caught here, unlike the Throwable catch in
                    // SvgaPendingResLoader; the temp file is deleted if one was named, then the
                    // callback is failed.
                    if (null != partFile) {
                        partFile.delete();
                    }
                    if (null != callback) {
                        callback.onResLoadFail();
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
