package com.talvetra.momo.voicechat.room.repository;

import com.talvetra.momo.voicechat.business.common.game.ChatGameState;

/**
 * The current voice-chat room's state; its game module holds the game played now.
 */
public class VChatRoomRepository {
    private static final VChatRoomRepository INSTANCE = new VChatRoomRepository();
    public final GameModule gameModule = new GameModule();

    public static VChatRoomRepository getInstance() {
        return INSTANCE;
    }

    public static class GameModule {
        private volatile ChatGameState currentGame;

        public ChatGameState getCurrentGame() {
            return currentGame;
        }

        public void setCurrentGame(ChatGameState game) {
            currentGame = game;
        }
    }
}
