package com.tencent.tcr.sdk.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recommended decode resolution (no decoder here: 128..1920) and the custom-audio buffer size. */
@RunWith(RobolectricTestRunner.class)
public class StreamingUtilsTest {
    @Test
    public void resolutionKeepsAspectWithinDecoderRange() {
        assertEquals(new Pair<>(1920, 1080), VideoCapabilityUtil.getRecommendedResolution(2560, 1440));
        // too tall: the height is clamped first
        assertEquals(new Pair<>(540, 1920), VideoCapabilityUtil.getRecommendedResolution(720, 2560));
        // no size in both ranges keeps this ratio
        assertNull(VideoCapabilityUtil.getRecommendedResolution(100, 10000));
    }

    @Test
    public void bufferHoldsTenMillisecondsOf16BitPcm() {
        assertEquals(1920, CustomAudioBufferUtil.getCustomAudioCaptureDataBufferSize(48000, true));
        assertEquals(882, CustomAudioBufferUtil.getCustomAudioCaptureDataBufferSize(44100, false));
    }
}
