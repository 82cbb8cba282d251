/*
 * Process-wide queue that runs tokened runnables on one HandlerThread. postDelayed hands a task to
 * the thread's handler and records it under its token. Until the looper has created the handler,
 * tasks wait in delayedTasks and are replayed with their delays once the looper is ready.
 * cancelTasks uses the token to remove both kinds, so each caller drops only its own work.
 */
package com.talvetra.momo.apng.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Looper线程调度器,一次只允许执行一个任务
 */
public class ApngTaskScheduler {
    private static volatile ApngTaskScheduler instance;
    /**
     * Maps each token to the tasks handed to the handler. Entries are removed only by cancelTasks,
     * not when a task runs.
     */
    private final Map<Object, CopyOnWriteArrayList<Runnable>> pendingTasks = Collections.synchronizedMap(new HashMap<Object, CopyOnWriteArrayList<Runnable>>());
    /**
     * Tasks posted before the handler existed, waiting for onReady.
     */
    private final CopyOnWriteArrayList<DelayedTask> delayedTasks = new CopyOnWriteArrayList<>();
    private LooperThread looperThread;

    private ApngTaskScheduler() {
        looperThread = new LooperThread("InfoThread", new LooperReadyListener() {
            @Override
            public void onReady() {
                // Runs on the looper thread, so replayed tasks keep their original delay counted
                // from now. It holds the scheduler's lock, as postDelayed does, so a task buffered
                // while the handler was being set up is replayed rather than cleared unrun.
                synchronized (ApngTaskScheduler.this) {
                    for (DelayedTask task : delayedTasks) {
                        if (task != null) {
                            postDelayed(task.token, task.task, task.delay);
                        }
                    }
                    delayedTasks.clear();
                }
            }
        });
        looperThread.start();
    }

    public static ApngTaskScheduler getInstance() {
        if (instance == null) {
            synchronized (ApngTaskScheduler.class) {
                if (instance == null) {
                    instance = new ApngTaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 取消指定token下所有的任务
     */
    public void cancelTasks(Object token) {
        CopyOnWriteArrayList<Runnable> tasks = pendingTasks.remove(token);
        if (tasks != null) {
            for (Runnable task : tasks) {
                looperThread.removeTask(task);
            }
            tasks.clear();
        }

        List<DelayedTask> delays = new ArrayList<>(delayedTasks);
        for (DelayedTask task : delays) {
            // Buffered tasks are matched by token identity, not by equals.
            if (task != null && task.token == token) {
                delayedTasks.remove(task);
            }
        }
    }

    /**
     * Uses a default delay of 16 ms.
     */
    public boolean post(Object token, Runnable task) {
        return postDelayed(token, task, 16);
    }

    /**
     * Returns true whether the task was queued or buffered, and false only when there is no looper
     * thread.
     */
    public boolean postDelayed(Object token, Runnable task, long delay) {
        synchronized (this) {
            if (looperThread != null) {
                if (looperThread.postTask(task, delay)) {
                    CopyOnWriteArrayList<Runnable> tasks = pendingTasks.get(token);
                    if (tasks == null) {
                        tasks = new CopyOnWriteArrayList<>();
                        pendingTasks.put(token, tasks);
                    }
                    tasks.add(task);
                } else {
                    delayedTasks.add(new DelayedTask(token, task, delay));
                }
                return true;
            }
            return false;
        }
    }


    /**
     * Only runnables are posted, so messages need no handling.
     */
    private static final class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }
    private interface LooperReadyListener {
        void onReady();
    }

    private static final class LooperThread extends HandlerThread {

        private volatile UiHandler handler;
        private LooperReadyListener readyListener;

        public LooperThread(String name, LooperReadyListener readyListener) {
            super(name);
            this.readyListener = readyListener;
        }

        /**
         * Before the handler exists there is nothing here to remove; buffered tasks are dropped
         * through delayedTasks instead.
         */
        void removeTask(Runnable task) {
            synchronized (this) {
                if (handler != null) {
                    handler.removeCallbacks(task);
                }
            }
        }

        boolean postTask(Runnable task, long delay) {
            synchronized (this) {
                if (handler == null) {
                    return false;
                }
                handler.postDelayed(task, delay);
                return true;
            }
        }

        @Override
        protected void onLooperPrepared() {
            // Created on the looper thread, so the no-argument Handler binds to this thread's
            // looper.
            handler = new UiHandler();
            if (readyListener != null) {
                readyListener.onReady();
            }
        }
    }

    /**
     * equals compares task and token and ignores delay.
     */
    private static final class DelayedTask {
        final Object token;
        final Runnable task;
        final long delay;

        DelayedTask(Object token, Runnable task, long delay) {
            this.token = token;
            this.task = task;
            this.delay = delay;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            DelayedTask that = (DelayedTask) o;

            if (task != null ? !task.equals(that.task) : that.task != null) {
                return false;
            }
            return token != null ? token.equals(that.token) : that.token == null;
        }
    }
}
