package com.tencent.tcr.sdk.api.data;

/**
 * 统计数据
 */
public class StatsInfo {

    /**
     * Platform CPU and GPU descriptions per the constructor docs; stored as plain strings.
     */
    public String cpu;
    public String gpu;

    /**
     * 当前帧率
     */
    public long fps;

    /**
     * 接收的视频帧总数
     */
    public long framesReceived;

    /**
     * 当前上下行和端到端延迟
     */
    public long rtt;

    /**
     * 当前带宽
     */
    public long bitrate;

    /**
     * 当前接收音频码率
     */
    public long audioRecvBitrate;

    /**
     * 当前接收视频码率
     */
    public long videoRecvBitrate;

    /**
     * 当前发送音频码率
     */
    public long audioSentBitrate;

    /**
     * 当前发送视频码率
     */
    public long videoSentBitrate;

    /**
     * 当前丢包率
     */
    public int packetLost;


    /**
     * 画面卡顿总次数
     */
    public long videoFreezeCount;

    /**
     * 画面卡顿总时长
     */
    public double videoFreezeDuration;

    /**
     * 参考解帧耗时
     */
    public int lastDecodeMs;

    /**
     * 丢包重传累加值
     */
    public long nackCount;

    /**
     * RTP累加包数
     */
    public long packetReceived;

    /**
     * 解码总帧数
     */
    public long framesDecoded;

    /**
     * 丢弃的帧总数
     */
    public long framesDropped;

    /**
     * 当前编解码器
     */
    public String codecName;

    /**
     * StatsInfo构造函数
     *
     * @param cpu                  平台CPU信息
     * @param gpu                  平台GPU信息
     * @param fps                  当前帧率
     * @param rtt                  当前上下行和端到端延迟
     * @param bitrate              当前带宽
     * @param audioRecvBitrate     当前接收音频码率
     * @param videoRecvBitrate     当前接收视频码率
     * @param audioSentBitrate     当前发送音频码率
     * @param videoSentBitrate     当前发送视频码率
     * @param packetLost           当前丢包率
     * @param videoFreezeCount     画面卡顿总次数
     * @param videoFreezeDuration  画面卡顿总时长
     * @param lastDecodeMs         参考解帧耗时
     * @param packetReceived       RTP累加包数
     * @param framesDecoded        解码总帧数
     * @param framesDropped        丢弃的帧总数
     * @param framesReceived       接收的视频帧总数
     * @param nackCount            丢包重传累加值
     * @param codecName            当前编解码器
     */
    public StatsInfo(String cpu,
                     String gpu,
                     long fps,
                     long rtt,
                     long bitrate,
                     long audioRecvBitrate,
                     long videoRecvBitrate,
                     long audioSentBitrate,
                     long videoSentBitrate,
                     int packetLost,
                     long videoFreezeCount,
                     double videoFreezeDuration,
                     int lastDecodeMs,
                     long packetReceived,
                     long framesDecoded,
                     long framesDropped,
                     long framesReceived,
                     long nackCount,
                     String codecName) {
        // The parameter order differs from the field order: packetReceived, framesDecoded and
        // framesDropped come before framesReceived and nackCount. Many adjacent long parameters
        // mean a swapped argument still compiles, so match call sites by name. packetLost and
        // lastDecodeMs are ints, and videoFreezeDuration is a double; the rest are long.
        this.cpu = cpu;
        this.gpu = gpu;
        this.fps = fps;
        this.rtt = rtt;
        this.bitrate = bitrate;
        this.audioRecvBitrate = audioRecvBitrate;
        this.videoRecvBitrate = videoRecvBitrate;
        this.audioSentBitrate = audioSentBitrate;
        this.videoSentBitrate = videoSentBitrate;
        this.packetLost = packetLost;
        this.videoFreezeCount = videoFreezeCount;
        this.videoFreezeDuration = videoFreezeDuration;
        this.lastDecodeMs = lastDecodeMs;
        this.packetReceived = packetReceived;
        this.framesDecoded = framesDecoded;
        this.framesDropped = framesDropped;
        this.framesReceived = framesReceived;
        this.nackCount = nackCount;
        this.codecName = codecName;
    }
}
