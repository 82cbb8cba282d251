package com.talvetra.momo.util;

/** A Runnable that runs execute() (by default runTask()) on a thread renamed to its name for the time it runs. */
public abstract class NamedRunnable implements Runnable {
    private final String name;

    protected NamedRunnable(String name) {
        this.name = name;
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String old = thread.getName();
        thread.setName(name);
        try {
            execute();
        } finally {
            thread.setName(old);
        }
    }

    protected void execute() {
        runTask();
    }

    public void runTask() {
    }
}
