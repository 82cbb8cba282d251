package com.talvetra.momo.moment.utils;

import com.talvetra.momo.feed.bean.PublishFeedBean;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;

/**
 * Hands what the record-and-album page was given for publishing on to the publish page.
 */
public class PublishParamUtils {

    public static void applyVideoInfo(VideoInfoTransBean videoInfo, PublishFeedBean feedBean) {
        feedBean.setPublishConfig(videoInfo.publishConfig);
    }
}
