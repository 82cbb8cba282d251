package com.talvetra.momo.voicechat;

import com.cosmos.mdlog.MDLog;

/**
 * The voice-chat room that the user is in now (the RTC engine is a stand-in): joining, the mic
 * seat, the recorded exit and leaving.
 */
public class VoiceChatHelper {
    private static final VoiceChatHelper INSTANCE = new VoiceChatHelper();
    private volatile RoomInfo roomInfo;
    private volatile int lastExitReason = -1;
    private volatile boolean onMic;

    public static VoiceChatHelper getInstance() {
        return INSTANCE;
    }

    /** The current room, or null outside a room. */
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void joinRoom(RoomInfo info) {
        roomInfo = info;
    }

    /** Records why the user leaves the room before leaving it. */
    public void recordExit(int reason, String message) {
        lastExitReason = reason;
        MDLog.i("VoiceChat", "exit room " + (roomInfo == null ? "" : roomInfo.roomId) + " reason " + reason + ": " + message);
    }

    public int getLastExitReason() {
        return lastExitReason;
    }

    public void exitRoom(int reason) {
        roomInfo = null;
        onMic = false;
    }

    /** The user takes (true) or leaves (false) a mic seat of the room. */
    public void setOnMic(boolean isOnMic) {
        onMic = isOnMic && roomInfo != null;
    }

    public static boolean isInRoom() {
        return INSTANCE.roomInfo != null;
    }

    public static boolean isOnMic() {
        return INSTANCE.roomInfo != null && INSTANCE.onMic;
    }

    /** A user on a mic seat is a speaker of the room. */
    public static boolean isSpeaking() {
        return isOnMic();
    }

    public static class RoomInfo {
        public final String roomId;
        private volatile boolean playingGame;

        public RoomInfo(String roomId) {
            this.roomId = roomId;
        }

        public boolean isPlayingGame() {
            return playingGame;
        }

        public void setPlayingGame(boolean playingGame) {
            this.playingGame = playingGame;
        }
    }
}
