/*
 * Holds app-wide settings as public fields with defaults, plus nested sections whose fields carry
 * Gson @Expose and @SerializedName annotations. Five sections serialize themselves through the
 * shared Gson from GsonUtils, and four parse from a JSON string. Of those four,
 * CrashCollectorConfig and MMFileAppConfig read keys by hand with JSONObject on API level 19 and
 * below and use Gson otherwise. Every parse swallows exceptions: MMStatisticsConfig then falls
 * back to a default instance, while the other three return null.
 */
package com.talvetra.momo.appconfig.model;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvetra.momo.util.GsonUtils;

import org.json.JSONObject;

@Deprecated
public class AppConfigV2 {


    public AppConfigV2() {

    }

    /**
     * An explicit false initializer holds the same value Java gives an unassigned boolean field,
     * so it only makes the default visible.
     */
    public boolean enableWebViewCache = false;
    public boolean enableImagePreload = false;
    public boolean enableFeedAutoRefresh = false;
    public boolean enableLocationUpload = false;
    public boolean enableContactSync = false;
    public boolean enableVideoPreload = false;
    public String noticeText;
    public boolean enableNearbyFilter = false;
    public boolean enableRecommendCard = false;
    public boolean enableLiveEntry = false;

    /**
     * Numeric fields with no initializer or an initializer of 0 start at 0. Fields with other
     * initializers, such as maxConcurrentTasks at 3, keep that value until assigned.
     */
    public int sessionTimeout = 0;
    public int maxRetryCount = 0;
    /**
     * Section references such as featureFlags and securityConfig are null until assigned, so
     * reading through them before then throws NullPointerException.
     */
    public FeatureFlags featureFlags;
    public int maxConcurrentTasks = 3;
    public boolean enableCrashRecord;

    public int displayStyle = 0;
    public int refreshIntervalSeconds = 180;
    public int imageMaxWidth = 480;
    public int imageMaxHeight = 480;
    public boolean enableSplashAd;
    public boolean enableDarkMode;
    public SecurityConfig securityConfig;


    public boolean enableSearchHistory;
    public boolean enableGiftPanel;
    public String hotWordText;
    public boolean enableTopicTag;
    public boolean enableFloatWindow;

    public int pollingMode = 1;
    public boolean enableGuideBubble;
    public boolean enableFeedFlow;
    public String aboutUrl;
    public String helpUrl;
    public String privacyUrl;
    public String serviceUrl;

    public String feedbackUrl;
    public String inviteUrl;
    public String downloadUrl;

    public int pageSize = 20;
    public int requestTimeoutMillis = 2000;
    public String avatarHost;
    public PortraitModel portraitModel;

    public int avatarMaxCount = 8;
    public int commentPageSize = 20;
    public String uploadToken;
    public String uploadHost;

    /**
     * A boxed Long, so unlike the int fields it is null, not 0, until assigned, and unboxing it
     * while null throws NullPointerException.
     */
    public Long lastSyncTime;
    public int retryTimes = 3;
    public int reconnectTimes = 3;

    public int heartbeatSeconds = 120;
    public int messageBatchSize = 20;
    public boolean enableBatchSend;

    public boolean enableVoice;
    public boolean enableVideo;
    public boolean enableRedPacket;
    public String emojiUrl;
    public boolean enableSticker;

    public MMStatisticsConfig statisticsConfig;
    public IMConnectionConfig imConnectionConfig;
    public boolean enableAutoLogin = false;
    public boolean enableGroupChat = false;
    public String groupUrl;

    public String loginUrl;
    public String registerUrl;
    public String resetPasswordUrl;

    public String bindPhoneUrl;
    public String agreementUrl;
    public String policyUrl;

    public String cdnUrl;
    public boolean enableOfflineMode;

    public boolean enableLocalPush;

    public boolean enableTopBanner;
    public boolean enableNewUserGuide = false;
    public boolean enableCityPicker = false;
    public boolean enableRedDot = false;
    public int maxCacheSize = 500;
    public int cacheVersion = 0;
    public boolean enableAdBlock = false;
    public int pageCount;
    public BatteryConfig batteryConfig;
    public AppTextConfig textConfig;
    public SchoolGameConfig schoolGameConfig;
    public MgsGameConfig mgsGameConfig;
    public MMFileAppConfig mmFileConfig;
    public CrashCollectorConfig crashCollectorConfig;
    public int pageSizeLimit = 10;
    /**
     * 15 * 60 is a constant expression that evaluates to 900 at compile time.
     */
    public int cacheSeconds = 15 * 60;
    public int rowCount = 2;

    public String scheme;
    public int tabIndex = 0;
    public int unreadCount = 0;
    public int versionCode = 0;
    /**
     * Starts at -1, unlike the neighbouring counts that start at 0.
     */
    public int maxLength = -1;
    public RefreshSourceBean refreshSourceBean;
    public String bannerUrl;
    public String bannerTitle;
    public String bannerImage;
    public String bannerLink;
    public ImageCompressConfig imageCompressConfig;
    public int maxImageCount = 0;
    public int maxVideoCount = 0;
    public int maxAudioCount;
    public int maxFileCount = 0;
    public int maxEmojiCount = 0;
    public int maxStickerCount = 0;
    public int maxLinkCount = 0;
    public int maxTagCount;
    public int maxMentionCount;
    public String mentionHint;
    public int sendDelay;
    public int recallTimeout;
    public int editTimeout;
    public int deleteTimeout;

    public int cityCode = 0;
    /**
     * An explicit null, the same value as an unassigned reference field.
     */
    public String appKey = null;


    /**
     * Starts as an empty string rather than null.
     */
    public String shareText = "";
    public int loadState = 0;
    public int fetchCount = 0;
    public String sourceName;
    public String userTag;
    public int retryLimit;
    public int sampleRate = 1;
    public int localVersion = 0;

    public int menuStyle = 0;

    public int syncMode = 1;

    /**
     * Both JSON keys differ from the field names, and openSchoolGame holds text that defaults to
     * the string 1.
     */
    public static class SchoolGameConfig {

        @Expose
        @SerializedName("should_req_school_activity")
        public String openSchoolGame = "1";

        @Expose
        @SerializedName("school_activity_req_space")
        public String schoolGameReqSpace;

        public String toJsonString() {
            return GsonUtils.getGson().toJson(this);
        }
    }

    /**
     * The fields are private with no setters, so code outside the class can only read them through
     * the getters.
     */
    public static class SecurityConfig {
        @Expose
        private int switch1;

        @Expose
        private int switch2;

        @Expose
        private int switch3;

        @Expose
        private int hostSwitch;

        @Expose
        @SerializedName("scheme_log_switch")
        private int schemeLogSwitch;

        @Expose
        @SerializedName("scheme_action_switch")
        private int schemeActionSwitch;

        /**
         * Defaults to 1 while the other switches default to 0. The class has an implicit
         * no-argument constructor, so Gson runs this initializer and keeps 1 when the key is
         * absent.
         */
        @Expose
        @SerializedName("scheme_action_use_no_encrypt")
        private int schemeActionUseNoEncrypt = 1;

        @Expose
        private int schemeActionLogEnable;

        public int getSwitch1() {
            return switch1;
        }

        public int getSwitch2() {
            return switch2;
        }

        public int getSwitch3() {
            return switch3;
        }

        public int getHostSwitch() {
            return hostSwitch;
        }

        public int getSchemeLogSwitch() {
            return schemeLogSwitch;
        }

        public int getSchemeActionSwitch() {
            return schemeActionSwitch;
        }

        public int getSchemeActionUseNoEncrypt() {
            return schemeActionUseNoEncrypt;
        }

        public int getSchemeActionLogEnable() {
            return schemeActionLogEnable;
        }
    }

    public static class FeatureFlags {
        public boolean isEnabled;
        public boolean isVisible;
        public boolean isCached;
        public boolean isPreload;
        /**
         * pollInterval is the only FeatureFlags field with a non-zero default.
         */
        public int pollInterval = 10;
        public int threadCount;
        public int retryCount;
        public int quality;
        public int widthLimit;
        public int heightLimit;
    }

    public static class AppTextConfig {
        public String text;
    }

    /**
     * Although it is declared among the nested classes, this is an ordinary instance field of
     * AppConfigV2.
     */
    public String queryUrl;


    /**
     * The JSON keys imageDataSizeA and imageDataSizeB fill compressSize1 and compressSize2, so
     * renaming a field does not change its key.
     */
    public static class ImageCompressConfig {

        @Expose
        @SerializedName("imageDataSizeA")
        public int compressSize1;

        @Expose
        @SerializedName("imageDataSizeB")
        public int compressSize2;

        @Expose
        @SerializedName("new_strategy")
        public int newStrategy;
    }

    /**
     * Declared without static, so it is an inner class: constructing one in code needs an
     * enclosing AppConfigV2 instance, unlike the other sections.
     */
    public class MgsGameConfig {

        @Expose
        @SerializedName("enable")
        public int enable;

        @Expose
        @SerializedName("msg_enable")
        public int msgEnable;

        @Expose
        @SerializedName("feed_enable")
        public int feedEnable;

        @Expose
        @SerializedName("tips")
        public String tips;

        /**
         * Several keys here differ from their fields; for example, mgs_instance_number_limit fills
         * instanceNum and getappinfo_min_interval fills updateAppConfigInterval.
         */
        @Expose
        @SerializedName("mgs_instance_number_limit")
        public int instanceNum;

        @Expose
        @SerializedName("errorUploadEnable")
        public int uploadErrorEnable;

        @Expose
        @SerializedName("getappinfo_min_interval")
        public int updateAppConfigInterval;

        @Expose
        @SerializedName("initPoolEnable")
        public int initPoolEnable;

        @Expose
        @SerializedName("perfUploadEnable")
        public int perfUploadEnable;

        @Expose
        @SerializedName("report_full_logs")
        public int reportFullLogs;

        public int getPerfUploadEnable() {
            return perfUploadEnable;
        }

        public int getReportFullLogs() {
            return reportFullLogs;
        }

        public int getUpdateAppConfigInterval() {
            return this.updateAppConfigInterval;
        }

        public int getInitPoolEnable() {
            return initPoolEnable;
        }

        public int getEnable() {
            return enable;
        }

        public int getMsgEnable() {
            return msgEnable;
        }

        public int getFeedEnable() {
            return feedEnable;
        }

        public String getTips() {
            return tips;
        }

        public int getInstanceNum() {
            return instanceNum;
        }

        public int getUploadErrorEnable() {
            return uploadErrorEnable;
        }

    }

    public static class CrashCollectorConfig {
        //默认关闭
        @Expose
        public int enable = 0;
        @Expose
        public int java = 0;
        @Expose
        public int native_ = 0;
        @Expose
        public int reportException = 0;

        /**
         * Returns null when parsing fails, and the caller gets no error detail because the
         * exception is discarded.
         */
        public static CrashCollectorConfig parseFromJson(String json) {
            try {
                // On API level 19 and below the section is built by hand from JSONObject; any
                // higher level goes to Gson.
                if (Build.VERSION.SDK_INT <= 19) {
                    JSONObject jsonObject = new JSONObject(json);
                    CrashCollectorConfig config = new CrashCollectorConfig();
                    // optInt yields 0 when a key is missing or cannot be read as a number, which
                    // matches the field defaults, so an empty object {} gives all zeros.
                    config.enable = jsonObject.optInt("enable");
                    config.java = jsonObject.optInt("java");
                    config.native_ = jsonObject.optInt("native_");
                    // The hand-parsed branch reads the key reportException, the same name Gson uses.
                    config.reportException = jsonObject.optInt("reportException");
                    return config;
                }
                // Gson fills only the keys present in the JSON and leaves the initializers for the
                // rest. For empty or null input Gson returns null, which is passed straight to the
                // caller.
                return GsonUtils.getGson().fromJson(json, CrashCollectorConfig.class);
            } catch (Exception exception) {
            }
            // Reached after any exception, whether a JSONException from the hand parser or a Gson
            // parse error, so the caller sees only null.
            return null;
        }

        public String toJsonString() {
            return GsonUtils.getGson().toJson(this);
        }
    }

    public static class MMFileAppConfig {
        @Expose
        public int enable = 0;

        @Expose
        public int upload = 0;

        @Expose
        public int check = 0;

        /**
         * Uses the same two-branch parse as CrashCollectorConfig: optInt by hand on API level 19
         * and below, Gson otherwise, and null on any exception.
         */
        public static MMFileAppConfig parseFromJson(String json) {
            try {
                if (Build.VERSION.SDK_INT <= 19) {
                    JSONObject jsonObject = new JSONObject(json);
                    MMFileAppConfig config = new MMFileAppConfig();
                    config.enable = jsonObject.optInt("enable");
                    config.upload = jsonObject.optInt("upload");
                    config.check = jsonObject.optInt("check");
                    return config;
                }
                return GsonUtils.getGson().fromJson(json, MMFileAppConfig.class);
            } catch (Exception exception) {
            }
            return null;
        }

        public String toJsonString() {
            return GsonUtils.getGson().toJson(this);
        }
    }

    public static class MMStatisticsConfig {
        /**
         * The JSON key enable fills isEnable, which defaults to 1.
         */
        @Expose
        @SerializedName("enable")
        public int isEnable = 1;

        @Expose
        public int uploadTimeThreshold = 600;

        @Expose
        public int uploadCountThreshold = 500;

        @Expose
        public int uploadOnExitInterval = 300;

        /**
         * Never returns null: a null Gson result, as for empty input, or any exception yields a
         * fresh instance holding the defaults 1, 600, 500 and 300.
         */
        public static MMStatisticsConfig parseFromJson(String json) {
            try {
                MMStatisticsConfig config = GsonUtils.getGson().fromJson(json, MMStatisticsConfig.class);
                return config != null ? config : new MMStatisticsConfig();
            } catch (Exception exception) {
            }
            return new MMStatisticsConfig();
        }

        public String toJsonString() {
            return GsonUtils.getGson().toJson(this);
        }
    }

    public static class IMConnectionConfig {
        @Expose
        @SerializedName("enable")
        public int isEnable = 1;

        @Expose
        public int networkCheckInterval = 3600;

        @Expose
        public int uploadTimeThreshold = 300;

        @Expose
        public int uploadCountThreshold = 3;

        /**
         * Unlike MMStatisticsConfig, this returns null on an exception, and Gson's null result for
         * empty input passes through unchanged, so callers must handle null.
         */
        public static IMConnectionConfig parseFromJson(String json) {
            try {
                return GsonUtils.getGson().fromJson(json, IMConnectionConfig.class);
            } catch (Exception exception) {
            }
            return null;
        }

        public String toJsonString() {
            return GsonUtils.getGson().toJson(this);
        }
    }
}
