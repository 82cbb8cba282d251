package com.tencent.tcr.sdk.api.data;

/**
 * 流的配置参数
 */
public class VideoStreamConfig {

    /**
     * 客户端查询的参数
     */
    public int width;
    /**
     * Stream height, paired with width; neither is validated.
     */
    public int height;

    /**
     * VideoStreamConfig构造函数
     *
     * @param width  串流的宽度
     * @param height 串流的高度
     */
    public VideoStreamConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
