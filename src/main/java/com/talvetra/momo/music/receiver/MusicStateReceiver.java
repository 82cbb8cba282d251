package com.talvetra.momo.music.receiver;

import android.content.Intent;

import com.talvetra.momo.MomoUtils;

/**
 * Broadcasts the music player's state to the app's listeners.
 */
public class MusicStateReceiver {
    public static final String KEY_STATE = "key_music_state";

    public static void sendMusicState(String action, int state) {
        Intent intent = new Intent(action);
        intent.putExtra(KEY_STATE, state);
        MomoUtils.getAppContext().sendBroadcast(intent);
    }
}
