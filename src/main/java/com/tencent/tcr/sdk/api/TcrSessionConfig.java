/*
 * Holds immutable session settings built through a fluent Builder: each setter stores its value
 * and returns the same builder, and build copies every field into a new TcrSessionConfig whose
 * fields are final. Fields never set keep the Builder defaults: five minutes for the idle
 * threshold, -1 for both low-FPS thresholds, and false, zero or null for the rest.
 * createTcrSession in TcrSdk passes the finished object on to the plugin.
 */
package com.tencent.tcr.sdk.api;

/**
 * 会话配置类，在新建会话时包含各种可设置项
 *
 */
public class TcrSessionConfig {

    /**
     * 视频编码格式
     */
    public enum VideoCodecType {
        /**
         * Declaration order fixes the ordinals: H265 is 0, H264 is 1, VP8 is 2 and VP9 is 3.
         */
        H265,
        H264,
        VP8,
        VP9
    }

    public final long idleThreshold;
    public final int lowFpsThresholdCount;
    public final int lowFpsThresholdDuration;
    public final VideoFrameBufferCallback videoFrameBufferCallback;
    public final boolean enableLowLegacyRendering;
    /**
     * Refers to the same list object the builder held, so later changes the caller makes to that
     * list show through; null when no codec was set.
     */
    public final java.util.ArrayList<VideoCodecType> preferredCodecList;

    public final TcrSession.Observer observer;
    public final boolean enableCustomAudioCapture;
    public final int inputSampleRate;
    public final boolean useStereoInput;

    /**
     * 构建会话配置Builder并提供各种配置相关的方法
     */
    public static class Builder {
        /**
         * 5 * 60 * 1000 = 300000 ms, the five minutes that the idleThreshold doc promises.
         */
        private long idleThreshold = 5 * 60 * 1000; // 毫秒
        /**
         * Stays -1, as does the duration below, when lowFpsThreshold is never called.
         */
        private int lowFpsThresholdCount = -1;
        private int lowFpsThresholdDuration = -1;
        private VideoFrameBufferCallback videoFrameBufferCallback;
        private boolean enableLowLegacyRendering;
        private java.util.ArrayList<VideoCodecType> preferredCodecList;

        private TcrSession.Observer observer;
        private boolean enableCustomAudioCapture;
        /**
         * Zero until enableCustomAudioCapture sets it.
         */
        private int inputSampleRate;
        private boolean useStereoInput;

        /**
         * 开启SDK内部低耗渲染模式
         * @param enableLowLegacyRendering true/false
         * @return builder
         */
        public Builder enableLowLegacyRendering(boolean enableLowLegacyRendering) {
            this.enableLowLegacyRendering = enableLowLegacyRendering;
            return this;
        }

        /**
         * 设置状态信息/事件的回调
         *
         * @param observer 回调接口
         * @return builder
         */
        public Builder observer(TcrSession.Observer observer) {
            this.observer = observer;
            return this;
        }

        /**
         * 输入设备闲置超时时长，单位：ms, 默认 5 分钟
         *
         * @param idleThreshold 闲置超时时长
         * @return builder
         */
        public Builder idleThreshold(long idleThreshold) {
            // There is no range check, so zero or negative values are stored as given.
            this.idleThreshold = idleThreshold;
            return this;
        }

        /**
         * 低帧率的检测阈值，默认 -1
         *
         * @param lowFpsThresholdCount    低帧率的计数阈值
         * @param lowFpsThresholdDuration 低帧率的时长阈值
         * @return builder
         */
        public Builder lowFpsThreshold(int lowFpsThresholdCount, int lowFpsThresholdDuration) {
            // Both values are set together; no setter changes only one of them.
            this.lowFpsThresholdCount = lowFpsThresholdCount;
            this.lowFpsThresholdDuration = lowFpsThresholdDuration;
            return this;
        }

        /**
         * 视频帧数据回调
         *
         * @return builder
         */
        public Builder videoFrameCallback(VideoFrameBufferCallback videoFrameBufferCallback) {
            this.videoFrameBufferCallback = videoFrameBufferCallback;
            return this;
        }

        /**
         * 配置首选使用的编码格式
         *
         * @param codecType 首选的编码格式
         * @return builder
         */
        @Deprecated
        public Builder preferredCodec(VideoCodecType codecType) {
            // Replaces any earlier list with a new one-element list, so calling this after
            // preferredCodecList discards that list.
            preferredCodecList = new java.util.ArrayList<>();
            preferredCodecList.add(codecType);
            return this;
        }

        /**
         * 配置首选使用的编码格式列表
         *
         * @param codecTypeList 首选的编码格式列表
         * @return builder
         */
        public Builder preferredCodecList(java.util.ArrayList<VideoCodecType> codecTypeList) {
            // Keeps the caller's list by reference; null is accepted and clears any earlier
            // choice.
            preferredCodecList = codecTypeList;
            return this;
        }

        /**
         * 用于控制是否开启自定义音频数据发送
         *
         * @param enableCustomAudioCapture 是否启用自定义音频数据发送，默认不启用
         */
        public Builder enableCustomAudioCapture(boolean enableCustomAudioCapture,
                int inputSampleRate,
                boolean useStereoInput) {
            // The sample rate and stereo flag are stored even when enableCustomAudioCapture is
            // false.
            this.enableCustomAudioCapture = enableCustomAudioCapture;
            this.inputSampleRate = inputSampleRate;
            this.useStereoInput = useStereoInput;
            return this;
        }

        /**
         * 构建一个TcrSessionConfig对象
         *
         * @return TcrSessionConfig对象
         */
        public TcrSessionConfig build() {
            // Each call builds a new config from the builder's current values, so one builder can
            // produce several configs.
            return new TcrSessionConfig(this);
        }
    }

    /**
     * 创建TcrSessionConfig.Builder
     *
     * @return 新的Builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so a config can be obtained only through Builder.build.
     */
    private TcrSessionConfig(Builder builder) {
        idleThreshold = builder.idleThreshold;
        lowFpsThresholdCount = builder.lowFpsThresholdCount;
        lowFpsThresholdDuration = builder.lowFpsThresholdDuration;
        videoFrameBufferCallback = builder.videoFrameBufferCallback;
        enableLowLegacyRendering = builder.enableLowLegacyRendering;
        preferredCodecList = builder.preferredCodecList;
        observer = builder.observer;
        enableCustomAudioCapture = builder.enableCustomAudioCapture;
        inputSampleRate = builder.inputSampleRate;
        useStereoInput = builder.useStereoInput;
    }

    @Override
    public String toString() {
        // Leaves out observer and the three custom-audio fields.
        return "TcrSessionConfig{" +
                "idleThreshold=" + idleThreshold +
                ", lowFpsThresholdCount=" + lowFpsThresholdCount +
                ", lowFpsThresholdDuration=" + lowFpsThresholdDuration +
                ", mVideoFrameBufferCallback=" + videoFrameBufferCallback +
                ", enableLowLegacyRendering=" + enableLowLegacyRendering +
                ", preferredCodecList=" + preferredCodecList +
                '}';
    }
}
