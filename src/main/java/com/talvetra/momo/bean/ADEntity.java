package com.talvetra.momo.bean;

import com.google.gson.annotations.SerializedName;

/** An ad as the server sends it: its source, macro report URL, video and tracking URLs. */
public class ADEntity {
    @SerializedName("source")
    private String source;
    @SerializedName("report_url")
    private String reportUrl;
    @SerializedName("video")
    private VideoBean video;
    @SerializedName("tracking_info")
    private TrackingInfo trackingInfo;

    public String getSource() {
        return source;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public VideoBean getVideo() {
        return video;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public static class VideoBean {
        @SerializedName("video_time")
        private long videoTime;

        public long getVideoTime() {
            return videoTime;
        }
    }

    /** The URL reported for each player and card event. */
    public static class TrackingInfo {
        @SerializedName("play_card_page")
        private String playCardPage;
        @SerializedName("play_card_download")
        private String playCardDownload;
        @SerializedName("finish_page")
        private String finishPage;
        @SerializedName("finish_download")
        private String finishDownload;
        @SerializedName("play_closead")
        private String playCloseAd;
        @SerializedName("layer_closead")
        private String layerCloseAd;
        @SerializedName("play_goOn")
        private String playGoOn;
        @SerializedName("play_end")
        private String playEnd;
        @SerializedName("play_start")
        private String playStart;
        @SerializedName("play_error")
        private String playError;
        @SerializedName("play_click")
        private String playClick;
        @SerializedName("parse_downloadurl_error")
        private String parseDownloadUrlError;

        public String getPlayCardPage() {
            return playCardPage;
        }

        public String getPlayCardDownload() {
            return playCardDownload;
        }

        public String getFinishPage() {
            return finishPage;
        }

        public String getFinishDownload() {
            return finishDownload;
        }

        public String getPlayCloseAd() {
            return playCloseAd;
        }

        public String getLayerCloseAd() {
            return layerCloseAd;
        }

        public String getPlayGoOn() {
            return playGoOn;
        }

        public String getPlayEnd() {
            return playEnd;
        }

        public String getPlayStart() {
            return playStart;
        }

        public String getPlayError() {
            return playError;
        }

        public String getPlayClick() {
            return playClick;
        }

        public String getParseDownloadUrlError() {
            return parseDownloadUrlError;
        }
    }
}
