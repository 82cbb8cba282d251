package com.talvetra.momo.service.sessions;

import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.service.user.UserService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The users of the chat sessions, kept in memory once loaded from UserService. */
public class SessionUserCache {
    private static final Map<String, User> USERS = new ConcurrentHashMap<>();

    /** The cached user, else the stored one (then cached), else null. */
    public static User getUser(String momoid) {
        User user = USERS.get(momoid);
        if (user == null) {
            user = UserService.getInstance().get(momoid);
            if (user != null) {
                USERS.put(momoid, user);
            }
        }
        return user;
    }
}
