package com.talvetra.momo.mvp.message.bean;

import java.util.List;

/** The "play together" games offered in personal, group and discuss chats. */
public class ChatGameTogetherData {
    public List<ChatGameTogetherItem> personal;
    public List<ChatGameTogetherItem> group;
    public List<ChatGameTogetherItem> discuss;
}
