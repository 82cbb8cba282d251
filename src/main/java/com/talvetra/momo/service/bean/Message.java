package com.talvetra.momo.service.bean;

import java.util.Date;
import java.util.UUID;

/**
 * A chat message. Made with an id, it gets a new unique message id. Its content type (0 is plain
 * text), its text and, in a group chat, the group's id; whether it was received (else sent), when,
 * and the sender's distance.
 */
public class Message {
    public String msgId;
    public int contentType;
    public String groupId;
    public boolean receive;
    public Date timestamp;
    public float diatance;
    private String content;

    public Message() {
    }

    public Message(boolean withId) {
        if (withId) {
            msgId = UUID.randomUUID().toString();
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
