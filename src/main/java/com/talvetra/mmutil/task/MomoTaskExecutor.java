package com.talvetra.mmutil.task;

/** The app's task executor: TaskExecutor's queues, tags and tasks. */
public class MomoTaskExecutor extends TaskExecutor {
    public static void executeTask(int queue, Runnable runnable) {
        execute(queue, runnable);
    }

    public abstract static class Task<Params, Progress, Result> extends TaskExecutor.Task<Params, Progress, Result> {
        @SafeVarargs
        public Task(Params... params) {
            super(params);
        }
    }
}
