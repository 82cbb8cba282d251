/*
 * Broadcasts a music state with code 5, but only while LivePlayerStateTracker reports live
 * playback.
 */
package com.talvetra.momo.agora.mr;

import com.talvetra.momo.music.receiver.MusicStateReceiver;

public class AgoraMusicHelper {

    public static void notifyMusicResume(){
        if (LivePlayerStateTracker.isPlaying){
            MusicStateReceiver.sendMusicState("com.talvetra.momo.media.obtain", 5);
        }
    }
}
