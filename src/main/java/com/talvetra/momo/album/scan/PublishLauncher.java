/*
 * Sends picked media on to the publish screen or back to the calling activity. launch packs
 * PublishParams into an Intent in dispatchResult. When a target class is named, launchIntent may
 * open the publish-feed page directly through FeedOpener; otherwise the intent is started
 * normally. Without a target, the intent becomes the activity's result, and in both cases the
 * current activity finishes. The two open methods read back the extras that dispatchResult wrote,
 * so the key strings must match on both sides.
 */
package com.talvetra.momo.album.scan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.businessmodel.statistics.SourceTypeHelper;
import com.talvetra.momo.businessmodel.statistics.StatisticsManager;
import com.talvetra.momo.feed.bean.FeedBean;
import com.talvetra.momo.feed.bean.FeedOpener;
import com.talvetra.momo.feed.bean.ImageFeedBean;
import com.talvetra.momo.feed.bean.PublishFeedBean;
import com.talvetra.momo.feed.bean.TopicInfo;
import com.talvetra.momo.feed.bean.VideoFeedBean;
import com.talvetra.momo.luaview.ud.UDCameraHelper;
import com.talvetra.momo.moment.model.MicroVideoModel;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.moment.utils.PublishParamUtils;
import com.talvetra.momo.multpic.entity.Photo;
import com.talvetra.momo.publish.view.PublishFeedActivity;

import info.xudshen.android.appasm.a_2;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishLauncher {

    public static void launch(BaseActivity activity, PublishParams<? extends Parcelable> params) {
        // Returns without action for a missing or destroyed activity or for missing params;
        // otherwise the params are always passed to dispatchResult.
        if (activity == null || activity.isDestroyed() || params == null) {
            return;
        }
        ArrayList items = params.getItems();
        if (items != null && !items.isEmpty() && !params.isOneShot() && TextUtils.equals(params.getMediaType(), "IMAGE")) {
            dispatchResult(activity, params);
        } else {
            dispatchResult(activity, params);
        }
    }

    /**
     * Supplies everything dispatchResult copies into the intent. Only the media type and the items
     * under their key are written unconditionally; the string values are written only when
     * non-empty.
     */
    public interface PublishParams<T extends Parcelable> {

        ArrayList<T> getItems();

        String getItemsKey();

        String getMediaType();

        Bundle getExtras();

        String getTargetClassName();

        String getPresetText();

        String getGuideFromType();

        String getStatKey();

        VideoInfoTransBean getVideoInfo();

        String getSelectedId();
        String getPageSrc();

        boolean isOneShot();
    }

    private static void dispatchResult(BaseActivity activity, PublishParams<? extends Parcelable> params) {
        Intent intent = new Intent();
        String targetClass = params.getTargetClassName();
        Bundle extras = params.getExtras();
        intent.putExtra("EXTRA_KEY_MEDIA_TYPE", params.getMediaType());
        intent.putParcelableArrayListExtra(params.getItemsKey(), params.getItems());
        if (extras != null) {
            // Caller extras are merged after the media type and items, so a same-named key in them
            // overrides those. The optional values below are put afterwards and in turn override
            // the extras.
            intent.putExtras(extras);
        }
        if (!TextUtils.isEmpty(params.getPresetText())) {
            intent.putExtra("preset_text_content", params.getPresetText());
        }
        if (!TextUtils.isEmpty(params.getStatKey())) {
            intent.putExtra("stat_key", params.getStatKey());
        }
        if (!TextUtils.isEmpty(params.getGuideFromType())) {
            intent.putExtra("guide_from_type", params.getGuideFromType());
        }
        if (params.getVideoInfo() != null) {
            intent.putExtra("EXTRA_KEY_LOG_KEY", params.getVideoInfo().logKey);
        }
        if (!TextUtils.isEmpty(params.getSelectedId())) {
            intent.putExtra("selectedId", params.getSelectedId());
        }
        //添加page src参数
        if (!TextUtils.isEmpty(params.getPageSrc())) {
            intent.putExtra("pageSrc", params.getPageSrc());
        }

        // Only the first item's type is checked before the whole list is recorded.
        if (params.getVideoInfo() != null && params.getVideoInfo().needRecordPhotos) {
            //记录所选照片
            ArrayList items = params.getItems();
            if (items != null && !items.isEmpty() && items.get(0) instanceof Photo) {
                UDCameraHelper.recordPhotos(items);
            }
        }

        // With a target, the current activity always finishes. The intent is started here only
        // when launchIntent reports that it did not handle the target itself.
        if (!TextUtils.isEmpty(targetClass)) {
            intent.setComponent(new ComponentName(activity, targetClass));
            if (!PublishLauncher.launchIntent(targetClass, intent, activity)) {
                activity.startActivity(intent);
            }
            activity.finish();
        } else {
            // Without a target, the picked media go back to the caller through onActivityResult
            // with RESULT_OK.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }


    /**
     * @return true 已自行处理，false 继续正常流程；
     */
    public static boolean launchIntent(String targetClass, Intent intent, Context context) {
        // Passing no bean always takes the FeedBean path in openPublishFeed.
        return launchIntentWithBean(targetClass, intent, context, null);
    }

    public static boolean launchIntentWithBean(String targetClass, Intent intent, Context context, VideoInfoTransBean videoInfoBean) {
        // A bean with publish config selects the PublishFeedBean path, which also applies the
        // bean's video info.
        if (videoInfoBean != null && videoInfoBean.hasPublishConfig()) {
            return openPublishFeedWithBean(targetClass, intent, context, videoInfoBean);
        } else {
            return openPublishFeed(targetClass, intent, context);
        }
    }

    /**
     * 目标为发布动态页时，直接打开发布动态
     */
    private static boolean openPublishFeed(String targetClass, Intent intent, Context activity) {
        // Handles only the publish-feed activity and then returns true even if building or opening
        // the feed throws, so the caller never starts the intent for that target. Any other class
        // returns false.
        if (TextUtils.equals(targetClass, PublishFeedActivity.class.getName())) {
            try {
                String topicId = null, topicName = null;
                FeedBean feedBean = new FeedBean();
                final String mediaType = intent.getStringExtra("EXTRA_KEY_MEDIA_TYPE");
                // The image list is read from EXTRA_KEY_IMAGE_DATA, so it arrives only if the
                // caller used that as the items key. A media type other than IMAGE or VIDEO keeps
                // a plain FeedBean.
                if (TextUtils.equals(mediaType, "IMAGE")) {
                    feedBean = new ImageFeedBean(intent.getParcelableArrayListExtra("EXTRA_KEY_IMAGE_DATA"), null);
                } else if (TextUtils.equals(mediaType, "VIDEO")) {
                    MicroVideoModel microVideoModel = intent.getParcelableExtra("EXTRA_KEY_VIDEO_DATA");
                    if (microVideoModel != null) {
                        topicId = microVideoModel.topicId;
                        topicName = microVideoModel.topicName;
                    }
                    feedBean = new VideoFeedBean(microVideoModel);
                }
                feedBean.setPresetText(intent.getStringExtra("preset_text_content"));
                // The intent's topic extras are a fallback only when the video gave neither an id
                // nor a name, and a topic is set only when both are present. Example: a video with
                // topicId "t" and no name skips the fallback and sets no topic.
                if (TextUtils.isEmpty(topicId) && TextUtils.isEmpty(topicName)) {
                    topicId = intent.getStringExtra("key_topic_id");
                    topicName = intent.getStringExtra("key_topic_name");
                }
                if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicName)) {
                    feedBean.setTopicInfo(new TopicInfo(topicId, topicName));
                }
                String statKey = intent.getStringExtra("stat_key");
                String guideFromType = intent.getStringExtra("guide_from_type");

                // Keys are renamed for logging: stat_key becomes schemeid and guide_from_type
                // becomes source_page. An empty map is not set on the bean.
                HashMap<String, String> logParams = new HashMap<>();
                if (!TextUtils.isEmpty(statKey)) {
                    logParams.put("schemeid", statKey);
                }
                if (!TextUtils.isEmpty(guideFromType)) {
                    logParams.put("source_page", guideFromType);
                }
                if (!logParams.isEmpty()) {
                    feedBean.setLogParams(logParams);
                }

                String microVideoSource = StatisticsManager.Holder.getInstance().getMicroVideoSourceType();
                // The source type combines the stats manager's current micro-video source with the
                // intent's afrom extra.
                feedBean.setSourceType(SourceTypeHelper.buildSourceType(microVideoSource, intent.getStringExtra("afrom"), null, null));
                // The quick-record flag defaults to 0 when absent; the bean path does not carry
                // it.
                feedBean.setFromQuickRecord(intent.getIntExtra("key_from_quick_record", 0));
                FeedOpener feedOpener = (FeedOpener) a_2.a(FeedOpener.class);
                feedOpener.open((Activity) activity, feedBean);
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * Mirrors openPublishFeed, but fills a PublishFeedBean through setters and logs exceptions
     * under the momo tag instead of dropping them.
     */
    private static boolean openPublishFeedWithBean(String targetClass, Intent intent, Context activity, VideoInfoTransBean videoInfoBean) {
        if (TextUtils.equals(targetClass, PublishFeedActivity.class.getName())) {
            try {
                String topicId = null, topicName = null;
                PublishFeedBean feedBean = new PublishFeedBean();
                final String mediaType = intent.getStringExtra("EXTRA_KEY_MEDIA_TYPE");
                if (TextUtils.equals(mediaType, "IMAGE")) {
                    // Same EXTRA_KEY_IMAGE_DATA key requirement as openPublishFeed. Other media
                    // types leave the bean with neither images nor video.
                    feedBean.setImages(intent.getParcelableArrayListExtra("EXTRA_KEY_IMAGE_DATA"));
                } else if (TextUtils.equals(mediaType, "VIDEO")) {
                    MicroVideoModel microVideoModel = intent.getParcelableExtra("EXTRA_KEY_VIDEO_DATA");
                    if (microVideoModel != null) {
                        topicId = microVideoModel.topicId;
                        topicName = microVideoModel.topicName;
                    }
                    feedBean.setVideo(microVideoModel);
                }
                feedBean.setPresetText(intent.getStringExtra("preset_text_content"));
                if (TextUtils.isEmpty(topicId) && TextUtils.isEmpty(topicName)) {
                    topicId = intent.getStringExtra("key_topic_id");
                    topicName = intent.getStringExtra("key_topic_name");
                }
                if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicName)) {
                    feedBean.setTopicInfo(new TopicInfo(topicId, topicName));
                }
                String statKey = intent.getStringExtra("stat_key");
                String guideFromType = intent.getStringExtra("guide_from_type");

                HashMap<String, String> logParams = new HashMap<>();
                if (!TextUtils.isEmpty(statKey)) {
                    logParams.put("schemeid", statKey);
                }
                if (!TextUtils.isEmpty(guideFromType)) {
                    logParams.put("source_page", guideFromType);
                }
                if (!logParams.isEmpty()) {
                    feedBean.setLogParams(logParams);
                }
                // Runs after the preset text, topic and log params have been set from the intent.
                PublishParamUtils.applyVideoInfo(videoInfoBean, feedBean);
                String microVideoSource = StatisticsManager.Holder.getInstance().getMicroVideoSourceType();
                feedBean.setSourceType(SourceTypeHelper.buildSourceType(microVideoSource, intent.getStringExtra("afrom"), null, null));
                FeedOpener feedOpener = (FeedOpener) a_2.a(FeedOpener.class);
                feedOpener.open((Activity) activity, feedBean);
            } catch (Exception e) {
                MDLog.printErrStackTrace("momo", e);
            }
            return true;
        }
        return false;
    }


}
