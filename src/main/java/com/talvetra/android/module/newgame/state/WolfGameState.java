package com.talvetra.android.module.newgame.state;

/**
 * The wolf game: running while the user plays (also with its room screen left), in the room
 * while that screen is open.
 */
public class WolfGameState {
    public static volatile boolean isRunning;
    private static volatile boolean inRoom;

    public static void enterRoom() {
        isRunning = true;
        inRoom = true;
    }

    /** Leaves the room screen; the game keeps running. */
    public static void leaveRoom() {
        inRoom = false;
    }

    public static boolean isInRoom() {
        return inRoom;
    }

    public static void stop() {
        isRunning = false;
        inRoom = false;
    }
}
