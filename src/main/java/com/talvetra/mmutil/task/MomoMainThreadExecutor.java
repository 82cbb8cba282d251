package com.talvetra.mmutil.task;

/** The app's main-thread executor. */
public class MomoMainThreadExecutor extends MainThreadExecutor {
}
