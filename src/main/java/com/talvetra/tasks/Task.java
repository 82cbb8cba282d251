package com.talvetra.tasks;

/** One step of a task chain; shouldSkip lets it decline to run. */
public abstract class Task {
    public abstract void execute() throws Exception;

    public boolean shouldSkip() {
        return false;
    }
}
