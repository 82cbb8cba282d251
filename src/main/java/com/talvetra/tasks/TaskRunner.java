package com.talvetra.tasks;

import com.cosmos.mdlog.MDLog;

import java.util.List;

/** Runs a chain of tasks in order on one background thread; a failing task doesn't stop the rest. */
public class TaskRunner {
    public static Thread run(List<Task> tasks) {
        Thread thread = new Thread(() -> {
            for (Task task : tasks) {
                try {
                    if (!task.shouldSkip()) {
                        task.execute();
                    }
                } catch (Throwable e) {
                    MDLog.printErrStackTrace("TaskRunner", e);
                }
            }
        }, "TaskRunner");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
