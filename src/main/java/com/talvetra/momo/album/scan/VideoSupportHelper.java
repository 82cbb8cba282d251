/*
 * Adjusts a VideoInfoTransBean for devices that cannot record video or are forced into album-only
 * mode, and tells the caller whether only album selection remains.
 */
package com.talvetra.momo.album.scan;

import android.text.TextUtils;

import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.moment.utils.MomentDeviceUtils;
import com.talvetra.momo.mulog.MULog;
import com.talvetra.momo.mulog.pair.MUPairItem;

public class VideoSupportHelper {

    /**
     * 根据设备对视频录制的支持情况调整videoInfoBean
     *
     * @return true 时相册只能选取，不能录制
     */
    public static boolean checkSupport(VideoInfoTransBean videoInfoBean) {
        boolean albumOnly = false;

        // When recording is unsupported, it is disabled and any tip the caller set is kept. With
        // album fallback the bean becomes album-only; otherwise an initial tab of 1 moves to 0.
        if (!MomentDeviceUtils.isVideoRecordSupported()) {
            MULog.business("momo-basic")
                    .secondLBusiness("Moment")
                    .thirdLBusiness("moment_not_support")
                    .addBodyItem(MUPairItem.info("AlbumHelper"))
                    .commit();

            videoInfoBean.recordDisabled = 1;
            if (TextUtils.isEmpty(videoInfoBean.recordDisabledTip)) {
                videoInfoBean.recordDisabledTip = "你的手机系统版本暂时不支持视频录制";
            }
            if (MomentDeviceUtils.isAlbumFallbackEnabled()) {
                videoInfoBean.onlyAlbum = 1;
                videoInfoBean.initialTab = -1;
                albumOnly = true;
            } else if (videoInfoBean.initialTab == 1) {
                videoInfoBean.initialTab = 0;
            }
        }
        // Checked after the first block and independently of it, so forcing overrides either
        // outcome and always returns true.
        if (MomentDeviceUtils.isAlbumOnlyForced()) {
            videoInfoBean.recordDisabled = 1;
            videoInfoBean.onlyAlbum = 1;
            videoInfoBean.initialTab = -1;
            return true;
        }
        return albumOnly;
    }

}
