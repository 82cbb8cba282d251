package com.talvetra.momo.voicechat.business.common.game;

/**
 * A game played in a voice-chat room.
 */
public interface ChatGameState {
}
