/*
 * Reacts to progress reports for one DownloadTask and tidies its files. States 4, 2 and 5 end the
 * task's entry in ResourceDownloader.pendingTasks. State 4 also moves the temp file into place,
 * while 2 and 5 discard both files. Other states change nothing.
 */
package com.talvetra.momo.ab.task;

import com.talvetra.momo.android.synctask.HttpProgressCallback;

import java.net.HttpURLConnection;

class DownloadProgressCallback implements HttpProgressCallback {
        final DownloadTask task;

        DownloadProgressCallback(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onProgress(long current, long total, int state, HttpURLConnection connection) {
            // The null check on the shared map lets a report arrive before or after that map
            // exists without failing; removal uses the task key.
            if ((state == 4
                    || state == 2
                    || state == 5)
                    && ResourceDownloader.pendingTasks != null) {
                ResourceDownloader.pendingTasks.remove(task.key);
            }
            if (state == 4) {
                boolean ret;
                // A failed rename removes both the temp file and any target file, so a partial
                // download never remains at the target path.
                ret = task.tempFile.renameTo(task.targetFile);
                if (!ret) {
                    // 移动失败，删除下载的缓存文件
                    if (task.tempFile.exists())
                        task.tempFile.delete();
                    if (task.targetFile.exists())
                        task.targetFile.delete();
                }
            } else if ((state == 2
                    || state == 5)) {
                // 删除下载的缓存文件
                if (task.tempFile.exists())
                    task.tempFile.delete();
                if (task.targetFile.exists())
                    task.targetFile.delete();
            }
        }
    }
