package com.talvetra.momo.emotionstore.service;

/**
 * Stand-in: the emotion store's update check. The store (its packages, downloads and their server)
 * is not in the first commit, so there is nothing to check; the call returns.
 */
public class EmotionChecker {
    public static void checkUpdate() {
    }
}
