/*
 * Picks a stream resolution that keeps the requested aspect ratio and fits the size limits of
 * every H.264 and H.265 decoder on the device. On API 21 and later, the first call scans the codec
 * list, intersects each AVC/HEVC decoder's supported width and height ranges, and caches the
 * result in two static fields for later calls. Below API 21, or when no such decoder reports a
 * range for a dimension, that dimension falls back to 128–1920. The private overload clamps width
 * first and falls back to clamping height.
 */
package com.tencent.tcr.sdk.api.utils;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Pair;
import android.util.Range;

import com.tencent.tcr.sdk.hide.ClampRange;

public class VideoCapabilityUtil {

    /**
     * Both fields are null until the first call on API 21 or later fills them.
     */
    private static ClampRange<Integer> sIntersectWidthRange;

    private static ClampRange<Integer> sIntersectHeightRange;

    /**
     * 取所有H.264/H.265解码器支持的宽高范围的交集
     */
    @TargetApi(21)
    private static Pair<Range<Integer>, Range<Integer>> getIntersectSupportedRange() {
        // Null means no matching decoder has been seen yet; the first match seeds each range and
        // later matches narrow it.
        Range<Integer> intersectWidthRange = null;
        Range<Integer> intersectHeightRange = null;
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfos) {
            // Only decoders count, because the ranges must bound what can be played back.
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] supportedTypes = codecInfo.getSupportedTypes();
            for (String supportedType : supportedTypes) {
                if (supportedType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC) || supportedType.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(supportedType);
                    Range<Integer> widthRange = codecCapabilities.getVideoCapabilities().getSupportedWidths();
                    Range<Integer> heightRange = codecCapabilities.getVideoCapabilities().getSupportedHeights();
                    if (intersectWidthRange == null || intersectHeightRange == null) {
                        intersectWidthRange = widthRange;
                        intersectHeightRange = heightRange;
                    } else {
                        intersectWidthRange = intersectWidthRange.intersect(widthRange);
                        intersectHeightRange = intersectHeightRange.intersect(heightRange);
                    }
                }
            }
        }
        return new Pair<>(intersectWidthRange, intersectHeightRange);
    }

    public static Pair<Integer, Integer> getRecommendedResolution(int destWidth, int destHeight) {
        ClampRange<Integer> intersectWidthRange = new ClampRange<>(128, 1920);
        ClampRange<Integer> intersectHeightRange = new ClampRange<>(128, 1920);
        if (Build.VERSION.SDK_INT < 21) {
            return getRecommendedResolution(intersectWidthRange, intersectHeightRange, destWidth, destHeight);
        }
        // The two fields are always assigned together, so either one being null means the scan has
        // not yet run.
        if (sIntersectWidthRange == null || sIntersectHeightRange == null) {
            Pair<Range<Integer>, Range<Integer>> pair = getIntersectSupportedRange();
            if (pair.first != null) {
                intersectWidthRange = new ClampRange<>(pair.first.getLower(), pair.first.getUpper());
            }
            sIntersectWidthRange = intersectWidthRange;
            if (pair.second != null) {
                intersectHeightRange = new ClampRange<>(pair.second.getLower(), pair.second.getUpper());
            }
            sIntersectHeightRange = intersectHeightRange;
        }
        return getRecommendedResolution(sIntersectWidthRange, sIntersectHeightRange, destWidth, destHeight);
    }

    private static Pair<Integer, Integer> getRecommendedResolution(ClampRange<Integer> intersectWidthRange, ClampRange<Integer> intersectHeightRange, int destWidth, int destHeight) {
        // Example with 128–1920 on both sides: dest 2560x1440 gives rate 0.5625; width clamps to
        // 1920, and height 1080 fits, so the result is 1920x1080.
        float rate = (float) (destHeight * 1.0 / destWidth);
        int width = intersectWidthRange.clamp(destWidth);
        int height = (int) (width * rate);
        if (intersectHeightRange.contains(height)) {
            return new Pair<>(width, height);
        }
        // Example: dest 1000x4000 gives rate 4.0; width 1000 yields height 4000, which is out of
        // range, so height clamps to 1920 and width becomes 480.
        height = intersectHeightRange.clamp(height);
        width = (int) (height / rate);
        if (intersectWidthRange.contains(width)) {
            return new Pair<>(width, height);
        }
        // Reached when the ratio is too extreme for both dimensions to fit. Example: 100x4000
        // gives width 128 and height 5120, which clamps to 1920, leaving width 48, below 128.
        return null;
    }
}
