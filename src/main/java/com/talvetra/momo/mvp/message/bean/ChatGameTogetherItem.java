package com.talvetra.momo.mvp.message.bean;

/** A game of the chat "play together" menu: its id, name, icon and corner tag icon. */
public class ChatGameTogetherItem {
    public String gameid;
    public String gamename;
    public String icon;
    public String tagIcon;
}
