package com.talvetra.mmutil.task;

/** Runs tasks by tag on TaskExecutor's threads; cancelling a tag interrupts its tasks. */
public class TaskRunner extends TaskExecutor {
    public static void submit(Object tag, Task task) {
        execute(tag, task);
    }

    public static void cancel(Object tag) {
        cancelAllTasksByTag(tag);
    }

    public abstract static class Task<Params, Progress, Result> extends TaskExecutor.Task<Params, Progress, Result> {
        @SafeVarargs
        public Task(Params... params) {
            super(params);
        }

        @Override
        public void cancel(boolean interrupt) {
            super.cancel(interrupt);
            if (interrupt) {
                interrupt();
            }
        }

        /** Called when the task is cancelled with interruption. */
        public void interrupt() {
        }
    }
}
