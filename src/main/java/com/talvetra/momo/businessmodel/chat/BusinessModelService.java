package com.talvetra.momo.businessmodel.chat;

import java.util.HashSet;
import java.util.Set;

/** The chats whose business model (the other user's business data) is loaded. */
public class BusinessModelService {
    private final Set<String> loaded = new HashSet<>();

    public synchronized void load(String momoid) {
        loaded.add(momoid);
    }
}
