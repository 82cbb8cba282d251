/*
 * Turns ad events into HTTP GETs on tracking URLs taken from an ADEntity. reportPlayProgress fills
 * placeholders in the entity's report URL with play data, and reportEvent picks one URL from the
 * entity's tracking info by operation name. Both of these, and the list loop in sendTrackingUrls,
 * end in sendTrackingUrl, which runs the request off the caller's thread through TaskRunner. Each
 * request goes to AdRepository.doGet or doThirdPartGet depending on the URL's host. The class is a
 * lazily created singleton with no state beyond its instance.
 */
package com.talvetra.momo.ads;

import android.text.TextUtils;

import com.talvetra.mmutil.task.TaskRunner;
import com.talvetra.momo.AdRepository;
import com.talvetra.momo.bean.ADEntity;

import java.net.URL;
import java.util.List;

public class AdTracker {

    /**
     * Volatile so that the double-checked read in getInstance never sees a partly constructed
     * instance published by another thread.
     */
    private static volatile AdTracker instance;

    private AdTracker() {

    }

    /**
     * Creates the instance on first call; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AdTracker getInstance() {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the TaskRunner tag as the fixed prefix plus this object's hash code; since only one
     * instance exists, every tracking task shares the same tag.
     */
    private Object newTaskTag(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("RecordUploadUtil#");
        stringBuilder.append(hashCode());
        return stringBuilder.toString();
    }

    /**
     * Reports playback only for entities whose source equals the literal checked below and that
     * carry a report URL and video data; any other entity returns without sending. The URL's
     * placeholders are replaced one after another and the result goes to sendTrackingUrl.
     */
    public void reportPlayProgress(ADEntity adEntity, long playTimeMs, boolean playedLastFrame, boolean playSuccess) {
        if (adEntity == null) {
            return;
        }
        if (!TextUtils.equals(adEntity.getSource(), "tencent")) {
            return;
        }
        if (TextUtils.isEmpty(adEntity.getReportUrl())) {
            return;
        }
        if (adEntity.getVideo() == null) {
            return;
        }
        ADEntity.VideoBean videoBean = adEntity.getVideo();
        // Video time comes from the video bean as is, while the begin time is always 0.
        String str = adEntity.getReportUrl().replace("__VIDEO_TIME__", String.valueOf(videoBean.getVideoTime())).replace("__BEGIN_TIME__", "0");
        // Converts milliseconds to whole seconds by integer division and clamps zero or negative
        // times to 0: 15500 becomes 15 and -3 becomes 0, and that value fills __END_TIME__.
        if (playTimeMs > 0L) {
            playTimeMs = playTimeMs / 1000L;
        } else {
            playTimeMs = 0L;
        }
        // First frame is always reported as 1, whatever the arguments.
        str = str.replace("__END_TIME__", String.valueOf(playTimeMs)).replace("__PLAY_FIRST_FRAME__", "1");
        String str1;
        if (playedLastFrame) {
            str1 = "1";
        } else {
            str1 = "0";
        }
        // Scene, type and behavior are fixed values here, not taken from the entity or the
        // arguments.
        str = str.replace("__PLAY_LAST_FRAME__", str1).replace("__SCENE__", "2").replace("__TYPE__", "1").replace("__BEHAVIOR__", "1");
        // Status is 0 for a successful play and 2 otherwise; str1 is reused for it only after the
        // last-frame value has already been substituted.
        if (playSuccess) {
            str1 = "0";
        } else {
            str1 = "2";
        }
        sendTrackingUrl(str.replace("__STATUS__", str1));
    }

    /**
     * Maps the operation name to one getter of the entity's tracking info and sends that URL. A
     * null entity or tracking info sends nothing.
     */
    public void reportEvent(ADEntity adEntity, String oper) {

        if (adEntity == null) {
            return;
        }

        if (adEntity.getTrackingInfo() == null) {
            return;
        }

        // Stays -1 when the name matches none of the twelve cases, so the second switch also
        // matches nothing and no request is made. The two switches must stay in step: each name's
        // number has to select the getter for that same event.
        int op_id = -1;

        switch (oper) {
            case "play_card_page":
                op_id = 0;
                break;
            case "play_card_download":
                op_id = 1;
                break;
            case "finish_page":
                op_id = 2;
                break;
            case "finish_download":
                op_id = 3;
                break;
            case "play_closead":
                op_id = 4;
                break;
            case "layer_closead":
                op_id = 5;
                break;
            case "play_goOn":
                op_id = 6;
                break;
            case "play_end":
                op_id = 7;
                break;
            case "play_start":
                op_id = 8;
                break;
            case "play_error":
                op_id = 9;
                break;
            case "play_click":
                op_id = 10;
                break;
            case "parse_downloadurl_error":
                op_id = 11;
                break;
        }

        switch (op_id){
            case 0:
                sendTrackingUrl(adEntity.getTrackingInfo().getPlayCardPage());
                break;
            case 1:
                sendTrackingUrl(adEntity.getTrackingInfo().getPlayCardDownload());
                break;
            case 2:
                sendTrackingUrl(adEntity.getTrackingInfo().getFinishPage());
                break;
            case 3:
                sendTrackingUrl(adEntity.getTrackingInfo().getFinishDownload());
                break;
            case 4:
                sendTrackingUrl(adEntity.getTrackingInfo().getPlayCloseAd());
                break;
            case 5:
                sendTrackingUrl(adEntity.getTrackingInfo().getLayerCloseAd());
                break;
            case 6:
                sendTrackingUrl(adEntity.getTrackingInfo().getPlayGoOn());
                break;
            case 7:
                sendTrackingUrl(adEntity.getTrackingInfo().getPlayEnd());
                break;
            case 8:
                sendTrackingUrl(adEntity.getTrackingInfo().getPlayStart());
                break;
            case 9:
                sendTrackingUrl(adEntity.getTrackingInfo().getPlayError());
                break;
            case 10:
                sendTrackingUrl(adEntity.getTrackingInfo().getPlayClick());
                break;
            case 11:
                sendTrackingUrl(adEntity.getTrackingInfo().getParseDownloadUrlError());
                break;
        }

    }

    /**
     * Null or empty URLs are dropped at once; otherwise the request runs as a TaskRunner task
     * tagged by newTaskTag.
     */
    public void sendTrackingUrl(final String url) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        TaskRunner.execute(newTaskTag(), new TaskRunner.Task() {
            @Override
            protected Object executeTask(Object[] params) throws Exception {
                // A string that is not a valid URL throws here; like any failure from the
                // repository calls, the exception reaches onTaskError, which does nothing, so that
                // report is not retried.
                String host = new URL(url).getHost();
                // URLs on hosts ending in .appserver.example use doGet; every other host uses
                // doThirdPartGet with two null arguments.
                if (!TextUtils.isEmpty(host) && host.endsWith(".appserver.example")) {
                    AdRepository.getInstance().doGet(url);
                } else {
                    AdRepository.getInstance().doThirdPartGet(url, null, null);
                }
                return null;
            }

            @Override
            protected void onTaskError(Exception e) {

            }
        });
    }

    /**
     * Null or empty lists do nothing; otherwise each entry gets its own task, and empty entries
     * are then dropped by sendTrackingUrl.
     */
    public void sendTrackingUrls(List<String> urls){
        if (urls == null || urls.size() == 0){
            return;
        }
        for (String url:urls){
            sendTrackingUrl(url);
        }
    }
}
