/*
 * Process-wide audio settings kept in static fields that the players and recorders read, plus a
 * fallback AudioStrategy. The static block marks two device models as legacy, and on them
 * IAudioPlayer.create picks the MediaPlayer-based player for every non-Opus file.
 */
package com.talvetra.momo.audio;

import android.media.MediaRecorder;
import android.os.Build;

public class AudioConfig {
    public static boolean forceSoftwareCodec = false;
    public static boolean useDefaultAudio = true;
    public static boolean debugEnabled = false;
    public static int channelCount = 1;
    public static int sampleRate = 1;
    /** Rates that AudioTrackPlayer tries in turn, the recorder's 16 kHz first. */
    public static int[] sampleRates = {16000, 8000, 22050, 44100};
    public static boolean isLegacyDevice = false; //是否是老设备
    /**
     * Reports itself unsupported, and because noise suppression follows isSupported, recordings
     * through this strategy skip the suppressor and record from the microphone.
     */
    public static AudioStrategy defaultStrategy = new AudioStrategy() {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public int getLevel() {
            return 1;
        }

        @Override
        public int getRecordSource() {
            return MediaRecorder.AudioSource.MIC;
        }

        @Override
        public boolean isNoiseSuppressionEnabled() {
            return isSupported();
        }
    };

    // 这两款机型标记为老设备
    static {
        // Build.MODEL is compared exactly, so any other variant of these models stays non-legacy.
        if ("GT-I9100".equals(Build.MODEL) || "GT-I9100G".equals(Build.MODEL)) {
            isLegacyDevice = true;
        }
    }

    public interface AudioStrategy{
        /** * 是否支持  */
        boolean isSupported();

        /** * 对应的策略  */
        int getLevel();

        /** The AudioRecord source to record from. */
        int getRecordSource();

        /** Whether recordings go through the noise suppressor first. */
        boolean isNoiseSuppressionEnabled();
    }

}
