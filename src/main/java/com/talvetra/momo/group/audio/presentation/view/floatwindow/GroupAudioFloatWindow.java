package com.talvetra.momo.group.audio.presentation.view.floatwindow;

import com.talvetra.momo.group.audio.manager.GroupAudioManager;

/** Whether the group audio chat's floating window shows; closing it may quit the chat. */
public class GroupAudioFloatWindow {
    private static volatile boolean showing;

    public static void show() {
        showing = true;
    }

    public static boolean isShowing() {
        return showing;
    }

    /** Closes the window, and quits the group audio chat when quit is true. */
    public static void close(boolean quit) {
        showing = false;
        if (quit) {
            GroupAudioManager.getInstance().quit();
        }
    }
}
