/*
 * Stand-in host of the mahjong game: the game engine is not in this build, so the screen shows
 * nothing of the game. It marks while it runs and while it is exiting.
 */
package com.talvetra.android.module.mahjong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class GameMahjongActivity extends Activity {
    public static volatile boolean isRunning;
    public static volatile boolean isExiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        isExiting = false;
        setContentView(new FrameLayout(this));
    }

    @Override
    public void finish() {
        isExiting = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        isExiting = false;
    }
}
