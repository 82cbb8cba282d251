package com.talvetra.momo.common.listener;

/** Told when an avatar or photo of a user is clicked. */
public interface AvatarClickListener {
}
