package com.tencent.tcr.sdk.api.utils;

/**
 * 自定义音频采集环节内部工具函数
 */
public class CustomAudioBufferUtil {
    private static final int CALLBACK_BUFFER_SIZE_MS = 10;
    /**
     * 1000 / 10 = 100 chunks per second.
     */
    private static final int BUFFERS_PER_SECOND = 1000 / CALLBACK_BUFFER_SIZE_MS;

    /**
     * 根据系统采样率以及声道计算内部buffer size，单位字节
     *
     * @param sampleRateInHz 系统采样率，单位 Hz
     * @param isStereo       true立体声/false单声道
     * @return 内部buffer size，单位字节
     */
    public static int getCustomAudioCaptureDataBufferSize(int sampleRateInHz, boolean isStereo) {
        final int channels = isStereo ? 2 : 1;
        // Bytes for one 10 ms chunk of 16-bit PCM. For example, 48000 Hz stereo gives 2 * 2 * 480
        // = 1920. The integer division drops any remainder of samples.
        return channels * 2 * (sampleRateInHz / BUFFERS_PER_SECOND);
    }
}
