package com.talvetra.momo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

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
    @SerializedName("tracking_urls")
    private List<String> trackingUrls;
    @SerializedName("exposure_urls")
    private List<String> exposureUrls;
    @SerializedName("play_finished_tracking")
    private Tracking playFinishedTracking;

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

    /** Reported when the ad has loaded. */
    public List<String> getTrackingUrls() {
        return trackingUrls;
    }

    /** Reported when the ad's card is shown. */
    public List<String> getExposureUrls() {
        return exposureUrls;
    }

    /** Reported when the video has played to its end. */
    public Tracking getPlayFinishedTracking() {
        return playFinishedTracking;
    }

    public static class Tracking {
        @SerializedName("urls")
        private List<String> urls;

        public List<String> getUrls() {
            return urls;
        }
    }

    public static class VideoBean {
        @SerializedName("video_time")
        private long videoTime;
        @SerializedName("video_url")
        private String videoUrl;
        @SerializedName("cover_url")
        private String coverUrl;
        /** In seconds. */
        @SerializedName("duration")
        private double duration;
        /** 1 fits the video in the screen, 2 fills it cropped. */
        @SerializedName("display_type")
        private int displayType;

        public long getVideoTime() {
            return videoTime;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public double getDuration() {
            return duration;
        }

        public int getDisplayType() {
            return displayType;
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
