/*
 * Callback contract for channel volume reports and changes, remote users going offline, and
 * generic channel events.
 */
package com.talvetra.momo.agora.callback;

public interface ChannelEventListener {
    void onVolumeIndication(int volumeLevel, int enable);

    void onVolumeStateChanged(int volumeLevel, int enable);
    void onUserOffline(int uid, int reason);
    void onChannelEvent(int event, int id, Object obj);
}
