package com.talvetra.momo.quickchat.videoOrderRoom.bean;

/** A party-room event's payload as Gson reads it; nothing in this part reads its fields. */
public class OrderRoomFollowRewardBean {
}
