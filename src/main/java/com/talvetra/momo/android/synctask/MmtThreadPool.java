/*
 * Thread pool with an unbounded work queue whose threads are named and set to minimum priority by
 * MmtThreadFactory. The LinkedBlockingQueue never fills, so the pool never grows past threadNums
 * threads. Tasks are rejected only after shutdown or at Integer.MAX_VALUE queued entries. A
 * rejected ImageLoaderTask is dispatched a null bitmap so its callbacks still fire.
 */
package com.talvetra.momo.android.synctask;

import android.graphics.Bitmap;

import com.talvetra.mmutil.log.Log4Android;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class MmtThreadPool extends ThreadPoolExecutor {
    public MmtThreadPool(int threadNums, int maxThreadNums) {
        // Threads above the core count would be reclaimed after 60 seconds idle; every pool built
        // here uses pool id 666 in its thread names.
        super(threadNums, maxThreadNums, 60, keepAliveUnit, new LinkedBlockingQueue<Runnable>(), new MmtThreadFactory(666), new DiscardRejectedHandler());
    }

    private final static TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    @Deprecated
    public static class MmtThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        private int poolId;

        public MmtThreadFactory(int poolId) {
            this.poolId = poolId;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names run "MMT666 #1", "MMT666 #2" and so on, with the counter kept per factory
            // instance.
            Thread t = new Thread(r, "MMT" + poolId + " #" + threadCounter.getAndIncrement());
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    }

    private static class DiscardRejectedHandler implements RejectedExecutionHandler {
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            String printStr = "";
            if (r instanceof ImageLoaderTask) {
                ImageLoaderTask rr = (ImageLoaderTask) r;
                printStr = rr.getName();
                rr.dispatch((Bitmap) null);
            }
            Log4Android.getInstance().info("rejectedExecution, 一个线程被取消, " + printStr);
        }
    }
}
