package com.talvetra.momo.gift.bean;

/** A party-room event's payload as Gson reads it; nothing in this part reads its fields. */
public class GiftEffect {
}
