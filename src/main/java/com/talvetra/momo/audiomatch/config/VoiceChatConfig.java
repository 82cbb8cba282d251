/*
 * Singleton reader for nearby voice chat settings in the key-value store, returning an entry
 * interval (default 15) and an avatar-turns value (default 1) when nothing is stored.
 */
package com.talvetra.momo.audiomatch.config;

import com.talvetra.framework.storage.kv.KV;

public class VoiceChatConfig {

    public static VoiceChatConfig getInstance() {
        return VoiceChatConfig.Holder.INSTANCE;
    }

    public int getEntryInterval() {
        return KV.getInt("config_v2_sp_502_nearby_voice_chat_entry_interval", 15);
    }

    public int getAvatarTurns() {
        return KV.getInt("config_v2_sp_513_nearbyVoice_enable_avatar_turns", 1);
    }

    private static class Holder {
        private static final VoiceChatConfig INSTANCE = new VoiceChatConfig();
    }

}
