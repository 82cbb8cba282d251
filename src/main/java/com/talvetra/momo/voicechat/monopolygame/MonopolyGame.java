package com.talvetra.momo.voicechat.monopolygame;

import com.talvetra.momo.voicechat.business.common.game.ChatGameState;

/**
 * The monopoly game of a voice-chat room, played in rounds.
 */
public class MonopolyGame implements ChatGameState {
    private int round;
    private boolean roundInProgress;

    public void startRound() {
        round++;
        roundInProgress = true;
    }

    public void endRound() {
        roundInProgress = false;
    }

    public boolean isFirstRoundInProgress() {
        return round == 1 && roundInProgress;
    }
}
