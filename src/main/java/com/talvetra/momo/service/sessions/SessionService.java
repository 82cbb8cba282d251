package com.talvetra.momo.service.sessions;

/** The chat sessions; it holds their unread total. */
public class SessionService {
    private static final SessionService INSTANCE = new SessionService();
    private volatile int unreadCount;

    public static SessionService getInstance() {
        return INSTANCE;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
