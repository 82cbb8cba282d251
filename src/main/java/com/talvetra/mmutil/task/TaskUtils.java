package com.talvetra.mmutil.task;

/** The task executor (TaskExecutor) under the name that the party room's window uses. */
public class TaskUtils extends TaskExecutor {
}
