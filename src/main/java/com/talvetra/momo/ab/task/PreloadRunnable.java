/*
 * Starts one download attempt for a path unless the URL is skipped, the path is already running,
 * or it has used up its attempt budget.
 */
package com.talvetra.momo.ab.task;

import java.lang.ref.WeakReference;

class PreloadRunnable implements Runnable {
    final ResourceDownloader owner;
    final String url;
    final String path;
    final String key;
    final WeakReference ref;
    final boolean force;

    PreloadRunnable(ResourceDownloader owner, String url, String path, String key, WeakReference ref, boolean force) {
        this.owner = owner;
        this.url = url;
        this.path = path;
        this.key = key;
        this.ref = ref;
        this.force = force;
    }

    @Override
    public void run() {
        if (ResourceDownloader.shouldSkip(url)) {
            return;
        }

        // The running check and the attempt record happen under one lock, so two runnables for the
        // same path cannot both pass. The download itself starts after the lock is released.
        owner.lock.lock();
        try {
            if (owner.isTaskRunning(path)) return;
            int cnt = owner.getAttemptCount(path);
            // A count of 5 still proceeds, so a path passes while its recorded count is 0 through
            // 5.
            if (cnt > 5) return;
            owner.addAttempt(path);
        } finally {
            owner.lock.unlock();
        }
        owner.startDownload(key, url, ref, path, force);
    }
}
