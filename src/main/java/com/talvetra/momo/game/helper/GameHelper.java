package com.talvetra.momo.game.helper;

import android.content.Context;

/**
 * Whether a game runs now; the game screen marks it, and exiting ends it.
 */
public class GameHelper {
    private static volatile boolean gameRunning;

    public static void setGameRunning(boolean running) {
        gameRunning = running;
    }

    public static boolean isGameRunning() {
        return gameRunning;
    }

    public static boolean isPlaying() {
        return gameRunning;
    }

    public static void exitGame(Context context) {
        gameRunning = false;
    }
}
