package com.talvetra.momo.lifecycle;

/**
 * The work done when the app leaves the foreground, after AppEventHandler's own; none of the app's
 * exit tasks are among this project's files.
 */
public class AppExitTasks {
    public static void run() {
    }
}
