package com.talvetra.momo.service.chatsetting;

import java.util.HashMap;
import java.util.Map;

/** Keeps each chat's settings, made on first use. */
public class ChatSettingService {
    private static final ChatSettingService INSTANCE = new ChatSettingService();
    private final Map<String, ChatSetting> settings = new HashMap<>();

    public static ChatSettingService getInstance() {
        return INSTANCE;
    }

    public synchronized ChatSetting getOrNew(String momoid) {
        ChatSetting setting = settings.get(momoid);
        if (setting == null) {
            setting = new ChatSetting(momoid);
            settings.put(momoid, setting);
        }
        return setting;
    }
}
