package com.talvetra.momo.util;

/**
 * Stand-in: the cleanups of the account's databases (group invites, read feeds and moments, sessions, group
 * messages, chat cache tasks). None of those stores is in this part of the app, so there is nothing to clean.
 */
public class DBCleanUtil {
    public static void cleanExpiredGroupInvites() {
    }

    public static void cleanExpiredReadFeeds() {
    }

    public static void cleanExpiredReadMoments() {
    }

    public static void cleanExpiredSessions() {
    }

    public static void cleanExpiredGroupMessages() {
    }

    public static void cleanExpiredChatCacheTasks() {
    }
}
