/*
 * Tracks whether the live player is playing, in a static flag set from player start and stop
 * broadcasts. register must run before the flag can change; calling it again first unregisters the
 * old receiver.
 */
package com.talvetra.momo.agora.mr;

import android.content.Intent;
import android.text.TextUtils;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.android.broadcast.LiveStatusReceiver;

public class LivePlayerStateTracker {
    /**
     * Starts false and is written only by the listener below; AgoraMusicHelper reads it.
     */
    public static boolean isPlaying;
    private static LiveStatusReceiver receiver;

    public static void register(){
        if (receiver!=null){
            receiver.unregister();
        }
        receiver=new LiveStatusReceiver(MomoUtils.getAppContext());
        receiver.setReceiveListener(statusListener);
    }

    private static BaseReceiver.OnReceiveListener statusListener=new BaseReceiver.OnReceiveListener() {
        @Override
        public void onReceive(Intent intent) {
            String action=intent.getAction();
            if (TextUtils.isEmpty(action)){
                return;
            }
            // Any other action leaves the flag unchanged.
            switch (action){
                case "android.intent.action.MOLIVE_PLAYER_START":
                    isPlaying=true;
                    break;
                case "android.intent.action.MOLIVE_PLAYER_STOP":
                    isPlaying=false;
                    break;
            }
        }
    };
}
