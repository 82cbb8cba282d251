/*
 * Describes one video frame: its width, height, rotation, nanosecond timestamp and pixel buffer,
 * which is either three I420 planes with their strides or a GL texture with a transform matrix.
 * Frames and buffers expose retain and release for reference counting, and any buffer can be
 * converted with toI420.
 */
package com.tencent.tcr.sdk.api;

import android.graphics.Matrix;

import java.nio.ByteBuffer;

/**
 * 视频数据的描述
 *
 */
public interface VideoFrame {

    interface Buffer {
        void retain();

        void release();

        I420Buffer toI420();
    }

    interface I420Buffer extends Buffer {
        ByteBuffer getDataY();
        ByteBuffer getDataU();
        ByteBuffer getDataV();
        int getStrideY();
        int getStrideU();
        int getStrideV();

    }

    interface TextureBuffer extends Buffer {
        int getTextureID();
        Matrix getTransformMatrix();
    }

    /**
     * 宽
     *
     * @return 视频宽度
     */
    int getWidth();

    /**
     * 高
     *
     * @return 视频高度
     */
    int getHeight();

    /**
     * 旋转角度
     *
     * @return 角度
     */
    int getRotation();

    /**
     * 时间戳
     *
     * @return 时间戳
     */
    long getTimestampNs();

    /**
     * 视频缓冲区
     *
     * @return 缓冲区
     */
    Buffer getBuffer();

    /**
     * 增加引用计数
     */
    void retain();

    /**
     * 减少引用计数
     */
    void release();
}
