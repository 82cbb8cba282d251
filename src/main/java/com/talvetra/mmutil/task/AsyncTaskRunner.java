package com.talvetra.mmutil.task;

/** Untyped background tasks, run by TaskExecutor like its own tasks. */
public class AsyncTaskRunner {
    public abstract static class Task extends TaskExecutor.Task<Object, Object, Object> {
    }
}
