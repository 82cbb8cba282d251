/*
 * Reads audio-match settings from the shared key-value store through a lazily created singleton.
 * Each getter falls back to a default when its key is absent: a string enable flag, the vibration
 * strength and duration for the silent popup, and a silent-volume threshold.
 */
package com.talvetra.momo.audiomatch.config;

import com.talvetra.framework.storage.kv.KV;

public class AudioMatchConfig {

    public static AudioMatchConfig getInstance() {
        return AudioMatchConfig.Holder.INSTANCE;
    }

    public String getEnableFlag() {
        return KV.getString("config_v2_sp_4000100_enable", "false");
    }

    public int getVibrateStrengthOnSilentPopup() {
        return KV.getInt("config_v2_sp_4000113_vibrateStrengthOnSilentPopup", 0);
    }

    /**
     * Read as an int and widened to long, so an absent key gives a duration of 0.
     */
    public long getVibrateDurationOnSilentPopup() {
        return KV.getInt("config_v2_sp_4000113_vibrateDurationOnSilentPopup", 0);
    }

    public int getSilentVolumeThreshold() {
        return KV.getInt("config_v2_sp_4000113_userSilentVolumeThreshold", 0);
    }

    private static class Holder {
        private static final AudioMatchConfig INSTANCE = new AudioMatchConfig();
    }

}
