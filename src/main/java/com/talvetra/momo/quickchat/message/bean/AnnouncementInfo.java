package com.talvetra.momo.quickchat.message.bean;

/** A party-room event's payload as Gson reads it; nothing in this part reads its fields. */
public class AnnouncementInfo {
}
