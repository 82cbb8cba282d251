package com.talvetra.momo.service.bean;

import java.util.UUID;

/** A chat message. Made with an id, it gets a new unique message id. */
public class Message {
    public String msgId;

    public Message() {
    }

    public Message(boolean withId) {
        if (withId) {
            msgId = UUID.randomUUID().toString();
        }
    }
}
