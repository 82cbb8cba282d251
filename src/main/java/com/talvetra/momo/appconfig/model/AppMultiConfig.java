/*
 * Models an app configuration as public fields plus nested config types. Most nested types turn a
 * JSON object or string into an instance through a static parse-style method, with defaults taken
 * from field initializers or from the fallback argument of the org.json opt calls. Failure
 * handling differs by type: PlayerConfig, MomentConfig, GuideConfig, UploadConfig, PasswordConfig
 * and ChatGuideConfig can return null, while LocationConfig, ImageConfig, StreamConfig and
 * TextListConfig always return an instance. Several types also write themselves back to a JSON
 * string, either by hand with JSONObject or through the shared Gson instance from GsonUtils. The
 * nested types share no state and need no particular call order.
 */
package com.talvetra.momo.appconfig.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvetra.framework.location.LocaterType;
import com.talvetra.momo.service.model.MomoVersion;
import com.talvetra.momo.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AppMultiConfig {

    public String apiPath = "";
    public int maxFileSize;
    public MomoVersion version;

    public BufferConfig bufferConfig;

    public int retryCount = 0;
    public long timeoutMillis;
    public boolean enableHttps;
    public int queueSize;
    public int threadCount;
    public int sessionTimeout;
    public int cacheSize;
    public String cdnHost;
    public String hostName;

    public int sampleRate;

    public int bufferSize;

    public String configName = null;
    public boolean isAvailable = false;
    public String appTag;
    public boolean enableLocal = true;
    public String channelName = null;

    public String emptyHint = "进入陌陌，可查看更多";
    public boolean showHint = false;
    
    public boolean enableDebug = false;
    public int connMax;

    public boolean enableAds;

    public int firstLimit;

    public PlayerConfig playerConfig;
    
    public boolean enableTrace = false;
    
    public int maxRetry;
    
    public int maxCount;

    public boolean enableLog;
    public int maxLevel;
    public int minLevel;

    public String versionText;

    public LocationConfig locationConfig;

    public int timeoutMs;
    public int retryLimit;
    public String prefixText;
    public ToolConfigs extraConfig;

    public String suffixText;
    public int maxConnections;
    public boolean disableFeatureFlag;

    public boolean enableFeature;

    public ImageConfig imageConfig;
    public long lastSyncTime = -1;

    public boolean hasPrefetch;
    public boolean hasMenu;

    public boolean hasOverlay;

    public boolean hasBadge;

    public int badgeCount;

    public int pageSize;

    public TextListConfig chatConfig2;

    public int shortPath;
    public int shortHost;

    public long appStartTime;

    public UploadConfig uploadConfig;

    public boolean autoSkip;
    public boolean enableExtra;
    public boolean enableStat;

    public MomentConfig momentConfig;
    public GuideConfig guideConfig;
    public VideoTips videoTips;
    public StreamConfig streamConfig;
    public Limits limits;
    public PasswordConfig passwordConfig;

    /**
     * The constructor repeats several field initializers and sets the remaining defaults, such as
     * maxFileSize 600, timeoutMillis 3000, enableFeature true, and maxRetry and maxCount -1.
     * Fields that neither it nor an initializer sets start at Java's zero, false or null.
     */
    public AppMultiConfig() {
        maxFileSize = 600;
        enableTrace = false;
        retryCount = 0;
        enableFeature = true;
        disableFeatureFlag = false;
        timeoutMs = 0;
        maxRetry = -1;
        maxCount = -1;
        lastSyncTime = -1;
        retryLimit = 0;
        enableLocal = true;
        channelName = null;
        configName = null;
        isAvailable = false;
        hasOverlay = false;
        hasMenu = false;
        timeoutMillis = 3000l;
        emptyHint = "进入陌陌，可查看更多";
        showHint = false;
    }

    /**
     * Video and recording settings. The field initializers apply when an instance is built
     * directly, but parse passes its own fallbacks, and for some fields these differ from the
     * initializers.
     */
    public static class PlayerConfig {
        public int bitRate;
        public float deblurValue = 0.5F;
        public float saturationValue = 1.0F;
        public boolean isProxy;
        public boolean isH265;

        public int useSoftEncoder = 1;

        public int resolution = -1;
        public int h265Resolution = -1;
        public int frameRate = 20;

        public int videoCq = 1;
        public int rcMethod = 2;
        public int rfConstant = 23;
        public int vbrBitrate = 3145728;
        public int encoderType = -1;
        public int cpuType = 0;

        public int maxStickerNumber = 3;

        public int faceBeauty = 1;
        public int dynamicSticker = 1;

        public int decodeParam = 1;

        public int adjustBrightness = 1;

        public int faceBeautyVersion = 1;
        public int skinSmoothVersion = 1;

        public int faceBeautyDefaultLevel = 2;

        public int bigEyeThinFaceDefaultLevel = 2;

        public boolean uploadAnalyzePic;
        public boolean useAnalyzePic;

        public boolean use720Record ;

        public boolean useMediacodec;

        public boolean useP2PVod;

        public boolean proxyLog;

        public boolean uploadPlayErrorCache;
        public boolean uploadProxyServerLog;
        public boolean uploadProxyPreloadLog;
        public boolean uploadPlayStatsLog;

        public int playerErrorCode=-1;

        public boolean useSmartCache;

        public int clarity;
        public int clarityStrategy;
        public boolean enableRenderSharpen;

        public int longVideoMaxDuration;
        public String longVideoMsg;

        public String defaultFaceClassId;
        public String defaultFaceId;

        public boolean watermark;
        public boolean leftSlide;

        public int curlDownloadHttps;
        public boolean accurateSeek;

        public boolean reportFirstFrame;
        public boolean useOptimize;

        public boolean useOpenSLES;

        public boolean useSeekOpt;

        public int fpsProbeSize;
        public int mopiMode;
        public boolean usePreload;
        // 资源播放前预下载时长，单位ms
        public long preloadTimeMs;
        public boolean needPlayLog;


        /**
         * Flags are stored as ints, so a flag is true only when its value is exactly 1. For
         * example, an absent "isProxy" gives the fallback 1 and so true, while "isProxy": 2 gives
         * false. A null json or any unexpected exception makes the whole method return null rather
         * than a partly filled config.
         */
        public static PlayerConfig parse(JSONObject json) {
            try {
                PlayerConfig config = new PlayerConfig();

                // With no fallback argument, optInt yields 0 for a missing key, so this flag
                // defaults to false, as leftslide and watermark do below.
                config.uploadAnalyzePic = json.optInt("is_upload_analyze_pic") == 1;
                config.clarityStrategy = json.optInt("clarityStrategy", 0);
                config.useSoftEncoder = json.optInt("useSoftEncoder", 1);
                config.useAnalyzePic = json.optInt("use720PPreview", 0) == 1;

                config.isProxy = json.optInt("isProxy", 1) == 1;
                config.proxyLog = json.optInt("proxyLog", 0) == 1;

                config.clarity = json.optInt("clarity", 0);
                config.useP2PVod = json.optInt("useP2PVod", 0) == 1;
                config.isH265 = json.optInt("ish265", 0) == 1;

                config.useMediacodec = json.optInt("isMediacodec", 0) == 1;
                config.useSmartCache = json.optInt("useSmartCache", 1) == 1;
                config.use720Record = json.optInt("use720Record", 0) == 1;
                config.uploadPlayErrorCache = json.optInt("isUploadPlayErrorCache", 0) == 1;
                config.uploadProxyServerLog = json.optInt("isUploadProxyServerLog", 0) == 1;
                config.uploadProxyPreloadLog = json.optInt("isUploadProxyPreloadLog", 0) == 1;
                config.uploadPlayStatsLog = json.optInt("isUploadPlayStatsLog", 0) == 1;
                config.playerErrorCode = json.optInt("playeErrorCode", -1);
                config.enableRenderSharpen = json.optInt("isEnableRenderSharpe", 0) == 1;
                config.mopiMode  = json.optInt("mopiMode", 0);
                // usePreload is read with optBoolean rather than as an int flag, and defaults to
                // true.
                config.usePreload = json.optBoolean("usePreload", true);
                config.preloadTimeMs  = json.optLong("preloadTimeMs", 2000l);
                config.needPlayLog  = json.optInt("needplaylog", 1) == 1;

                config.bitRate = json.optInt("bitRate",0);
                config.deblurValue = (float) json.optDouble("deblurValue",0.50);
                // These fallbacks override the field initializers: an absent saturationValue
                // becomes 1.14, not the 1.0 set on the field.
                config.saturationValue = (float) json.optDouble("saturationValue",1.14);

                config.reportFirstFrame = json.optInt("isReportFirstFrameInfo", 1) == 1;
                config.useOptimize = json.optInt("isUseOptimize", 0) == 1;
                config.useOpenSLES = json.optInt("isUseOpenSLES",0) == 1;
                config.useSeekOpt = json.optInt("isUseSeekOpt", 1) == 1;
                config.fpsProbeSize = json.optInt("fpsProbeSize", 20);

                config.curlDownloadHttps = json.optInt("curlDownloadHttps", 0);
                config.accurateSeek = json.optInt("accurateSeek", 0) == 1;

                // The long video limits are set only when the "longVideo" object exists and its
                // "allow" is 1. Otherwise longVideoMaxDuration stays 0 and longVideoMsg stays
                // null.
                JSONObject jsonObject=json.optJSONObject("longVideo");
                if (jsonObject != null && jsonObject.optInt("allow", 0) == 1) {
                    // The raw value is multiplied by 1000, so a maxduration of 60 is stored as
                    // 60000. Values above 2147483 wrap around the int range.
                    config.longVideoMaxDuration = jsonObject.optInt("maxduration", 0) * 1000;
                    config.longVideoMsg = jsonObject.optString("msg");
                }

                JSONObject defaultFaceObject = json.optJSONObject("default_face");
                if (defaultFaceObject != null) {
                    config.defaultFaceClassId = defaultFaceObject.optString("classid");
                    config.defaultFaceId = defaultFaceObject.optString("id");
                }

                // This nested parse is caught separately from the outer try, so a failure here
                // still lets the flags read before and after it be returned.
                String phoneRate = json.optString("phoneRate");
                // phoneRate 是嵌套的 json 字符串，解析失败时保留默认值
                try {
                    JSONObject jsonObjectPhoneRate = new JSONObject(phoneRate);
                    config.resolution = jsonObjectPhoneRate.optInt("resolution", -1);

                    config.maxStickerNumber = jsonObjectPhoneRate.optInt("maxStickerNumber", 3);

                    config.decodeParam = jsonObjectPhoneRate.optInt("decodeParam", 1);
                    config.h265Resolution = jsonObjectPhoneRate.optInt("h265resolution", -1);
                    config.adjustBrightness = jsonObjectPhoneRate.optInt("adjustBrightness", 1);
                    config.faceBeauty = jsonObjectPhoneRate.optInt("faceBeauty", 1);
                    config.dynamicSticker = jsonObjectPhoneRate.optInt("dynamicSticker", 1);
                    config.faceBeautyVersion = jsonObjectPhoneRate.optInt("faceBeautyVersion", 1);
                    config.skinSmoothVersion = jsonObjectPhoneRate.optInt("skinSmoothVersion", 1);
                    config.faceBeautyDefaultLevel = jsonObjectPhoneRate.optInt("faceBeautyDefaultLevel", 2);
                    config.bigEyeThinFaceDefaultLevel = jsonObjectPhoneRate.optInt("bigEyeThinFaceDefaultLevel", 2);

                    // These encoder fallbacks match the field initializers, for example frameRate
                    // 20 and vbrBitrate 3145728. A phoneRate object without these keys therefore
                    // gives the same result as having no phoneRate at all.
                    config.videoCq = jsonObjectPhoneRate.optInt("videoCQ", 1);
                    config.frameRate = jsonObjectPhoneRate.optInt("frameRate", 20);
                    config.rcMethod = jsonObjectPhoneRate.optInt("rcMethod", 2);
                    config.rfConstant = jsonObjectPhoneRate.optInt("rfConstant", 23);
                    config.vbrBitrate = jsonObjectPhoneRate.optInt("vbrBitrate", 3145728);
                    config.encoderType = jsonObjectPhoneRate.optInt("encoderType", -1);
                    config.cpuType = jsonObjectPhoneRate.optInt("cpuType", 0);

                } catch (Exception e) {
                    // 不处理
                }

                config.leftSlide = json.optInt("leftslide") == 1;
                config.watermark = json.optInt("watermark") == 1;

                return config;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Location scan settings. parse and toJson3 use the same four keys, so a string from toJson3
     * parses back to equal values.
     */
    public static class LocationConfig {

        public long expiredTerm = 300;
        public long scanSpan = 60;
        public int controllerVersion = 0;
        public int locaterType = LocaterType.ALL.value();

        /**
         * An empty or null string, or text that is not a JSON object, yields an instance with the
         * field defaults: expiredTerm 300, scanSpan 60, controllerVersion 0 and the ALL locater
         * type. Each key that is present replaces only its own field.
         */
        public static LocationConfig parse(String strContent) {
            LocationConfig lc = new LocationConfig();

            if (TextUtils.isEmpty(strContent)) {
                return lc;
            }

            try {
                JSONObject json = new JSONObject(strContent);
                lc.expiredTerm = json.optLong("expired_term", lc.expiredTerm);
                lc.scanSpan = json.optLong("scan_span", lc.scanSpan);
                lc.controllerVersion = json.optInt("controller_version", lc.controllerVersion);
                lc.locaterType = json.optInt("locater_type", lc.locaterType);
            } catch (Exception e) {
                //ignored
            }

            return lc;
        }

        /**
         * Returns an empty string if building the JSON throws.
         */
        public String toJson3() {
            JSONObject json = new JSONObject();
            try {
                json.put("expired_term", expiredTerm);
                json.put("scan_span", scanSpan);
                json.put("controller_version", controllerVersion);
                json.put("locater_type", locaterType);
                return json.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * A list of strings stored as a JSON array under "data"; parse and serialize use the same key.
     */
    public static class TextListConfig {
        public List<String> items = new ArrayList<>();

        /**
         * A missing "data" key gives an empty list. If reading the array fails partway, the items
         * added before the failure are kept. The json argument must not be null, since has is
         * called on it outside the try.
         */
        public static TextListConfig parse(JSONObject json) {
            TextListConfig config = new TextListConfig();
            if (json.has("data")) {
                try {
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0, count = array.length(); i < count; i++) {
                        String name = array.getString(i);
                        config.items.add(name);
                    }
                } catch (JSONException e) {
                    //ignored
                }
            }
            return config;
        }

        /**
         * A null items list produces an object without "data", which parse reads back as an empty
         * list.
         */
        public static String serialize(TextListConfig textListConfig) {
            JSONObject jsonObject = new JSONObject();
            if (textListConfig.items != null) {
                JSONArray jsonArray = new JSONArray();
                for (String item :
                        textListConfig.items) {
                    jsonArray.put(item);
                }
                try {
                    jsonObject.put("data", jsonArray);
                } catch (JSONException e) {
                    //ignored
                }
            }

            return jsonObject.toString();
        }
    }

    /**
     * Bound by Gson; btnGoto maps from the key "btn_goto", and the other two fields use their own
     * names as keys.
     */
    public static class ChatGuideConfig {

        @SerializedName("btn_goto")
        @Expose
        public String btnGoto;
        @Expose
        public String title;
        @Expose
        public String desc;


        /**
         * Returns null for empty content or when Gson throws, so callers must check the result for
         * null.
         */
        public static ChatGuideConfig parse(String content) {
            ChatGuideConfig data = null;

            try {
                if (!TextUtils.isEmpty(content)) {
                    data = GsonUtils.getGson().fromJson(content, ChatGuideConfig.class);
                }
            } catch (Exception e) {
                //ignored
            }

            return data;
        }
    }


    /**
     * Image settings bound by Gson: "switch" maps to useOptimize, and "imgquality" maps to
     * separate feed and chat quality blocks.
     */
    public static class ImageConfig {
        @SerializedName("switch")
        @Expose
        public int useOptimize = 0;

        @SerializedName("imgquality")
        @Expose
        public QualityConfig quality = new QualityConfig();

        /**
         * Never returns null. When Gson throws, or yields null for null or empty input, a default
         * instance is returned with useOptimize 0 and the limits 1080, 720 and 70 for both feed
         * and chat.
         */
        public static ImageConfig parse(String content) {
            ImageConfig data = null;
            try {
                data = GsonUtils.getGson().fromJson(content, ImageConfig.class);
            } catch (Exception e) {
                //ignored
            }

            if (null == data) {
                data = new ImageConfig();
            }

            return data;
        }

        /**
         * Writes through the same Gson instance, so the annotated key names are used and parse can
         * read the output.
         */
        public String toJson() {
            return GsonUtils.getGson().toJson(this);
        }

        public static class QualityConfig {
            @SerializedName("feed")
            @Expose
            public Quality feedQuality = new Quality();
            @SerializedName("chat")
            @Expose
            public Quality chatQuality = new Quality();
        }

        /**
         * Limits for one scene. Keys missing from the JSON keep these initializers, because Gson
         * builds the object through its no-arg constructor before setting the fields that are
         * present.
         */
        public static class Quality {
            /** 长边最大像素 */
            @SerializedName("long")
            @Expose
            public int longLimit = 1080;

            /** 短边最大像素 */
            @SerializedName("short")
            @Expose
            public int shortLimit = 720;

            /** 压缩质量 */
            @SerializedName("quality")
            @Expose
            public int quality = 70;
        }

    }

    public static class MomentConfig {

        public int filmShow;
        public String nearbyCondition;
        public int momentMode;
        public String icon;
        public String title;
        public String text;
        public boolean decodePatch;

        public boolean debugPause;
        public boolean notUseFace;
        public boolean highResolution;
        public String ext;

        /**
         * momentMode is set to 1 only when "moment_item" exists; otherwise it stays 0 and icon,
         * title and text stay null. ext falls back to "mp4". nearby_condition must be a JSON
         * array: when it is absent, toString is called on null, the exception is caught, and the
         * whole method returns null.
         */
        public static MomentConfig parse(JSONObject json) {
            try {
                MomentConfig config = new MomentConfig();
                config.filmShow = json.optInt("film_show");
                JSONObject item = json.optJSONObject("moment_item");
                if (item != null) {
                    config.momentMode = 1;
                    config.icon = item.optString("icon");
                    config.title = item.optString("title");
                    config.text = item.optString("text");
                }
                config.decodePatch = json.optInt("decode_patch") == 1;
                config.highResolution = json.optInt("high_resolution") == 1;
                config.debugPause = json.optInt("debug_pause") == 1;
                config.notUseFace = json.optInt("not_use_face") == 1;
                config.ext = json.optString("ext", "mp4");
                config.nearbyCondition = json.optJSONArray("nearby_condition").toString();
                return config;
            } catch (Exception e) {
                return null;
            }
        }
    }


    public static class GuideConfig {

        public boolean appear;
        public boolean order;
        public String gotoUrl;
        public String tip;

        /**
         * appear and order default to false. The opt calls do not throw, so the method returns
         * null only when json is null.
         */
        public static GuideConfig parse(JSONObject json) {
            try {
                GuideConfig config = new GuideConfig();
                config.appear = json.optBoolean("appear", false);
                config.order = json.optBoolean("order", false);
                config.gotoUrl = json.optString("goto");
                config.tip = json.optString("tip");
                return config;
            } catch (Exception e) {
                return null;
            }
        }
    }


    public static class MyInfoGuide {
        @Expose
        public String title;
        @Expose
        public String icon;
        @Expose
        public String desc;

        @Expose
        public String btnText;
        @Expose
        public String gotoStr;
        @Expose
        public int version;
    }

    public static class UploadConfig {
        public long uploadInterval = 600000;
        public int switchOn = 1;
        public int sdkSwitch = 1;

        /**
         * Missing keys keep the initializers: an interval of 600000 and both switches set to 1.
         * The method returns null only when json is null.
         */
        public static UploadConfig parse(JSONObject json) {
            try {
                UploadConfig config = new UploadConfig();
                config.switchOn = json.optInt("switch", config.switchOn);
                config.sdkSwitch = json.optInt("sdk_switch", config.sdkSwitch);
                config.uploadInterval = json.optLong("uploadInterval", config.uploadInterval);

                return config;
            } catch (Exception e) {
                return null;
            }
        }

    }

    public static class PasswordConfig {
        public int lengthLimit;
        public String delimiter;
        public boolean clipboardEnabled;

        /**
         * delimiter defaults to the currency sign shown and lengthLimit to 200. clipboardEnabled
         * is true when the key is absent or equal to 1, and false for any other value. Returns
         * null only when json is null.
         */
        public static PasswordConfig fromJson2(JSONObject json) {
            try {
                PasswordConfig c = new PasswordConfig();
                c.delimiter = json.optString("mpwd_delimiter", "￥");
                c.lengthLimit = json.optInt("mpwd_length_limit", 200);
                c.clipboardEnabled = json.optInt("clipboard_mpwd_enable", 1) == 1;
                return c;
            } catch (Exception e) {
                return null;
            }
        }

    }

    public static class StreamConfig {

        public int width = 180;
        public int height = 320;
        public int maxBitrate = 150;
        public int frameRate = 10;
        public int keepAliveType = 2;
        public int localFrameRate = 15;
        public int localMaxBitrate = 500;
        public int localMinBitrate = 300;

        /**
         * There are two sets of defaults. A null json returns the field initializers: 180x320,
         * maxBitrate 150, frameRate 10 and keepAliveType 2. A non-null json missing those keys
         * gets 240x320, maxBitrate 100, frameRate 7 and keepAliveType 1. The local_* values fall
         * back to the same 15, 500 and 300 in both cases.
         */
        public static StreamConfig parse(JSONObject json) {
            StreamConfig c = new StreamConfig();
            if (json != null) {
                c.width = json.optInt("width", 240);
                c.height = json.optInt("height", 320);
                c.maxBitrate = json.optInt("max_bitrate", 100);
                c.frameRate = json.optInt("frame_rate", 7);
                c.keepAliveType = json.optInt("keep_alive_type", 1);
                c.localFrameRate = json.optInt("local_frame_rate", 15);
                c.localMaxBitrate = json.optInt("local_max_bitrate", 500);
                c.localMinBitrate = json.optInt("local_min_bitrate", 300);
            }
            return c;
        }

        /**
         * Writes abbreviated keys such as "w" and "mb" rather than the keys parse reads, so its
         * output does not parse back into a StreamConfig. Returns an empty string if building the
         * JSON throws.
         */
        public String toJson2() {
            JSONObject json = new JSONObject();
            try {
                json.put("w", this.width);
                json.put("h", this.height);
                json.put("mb", this.maxBitrate);
                json.put("fr", this.frameRate);
                json.put("kt", this.keepAliveType);
                json.put("lfr", this.localFrameRate);
                json.put("lmaxb", this.localMaxBitrate);
                json.put("lminb", this.localMinBitrate);
                return json.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Plain holder in which every numeric field starts at -1 except bufferMode, which starts at 0,
     * and label starts as null.
     */
    public static class BufferConfig  {

        public int minBuffer = -1;
        public int maxBuffer = -1;
        public String label = null;
        public int startBuffer = -1;
        public int stopBuffer = -1;
        public int bufferLevel = -1;
        public int bufferMode = 0;
    }

    /**
     * Plain holder; all three fields start at 0.
     */
    public static class Limits {
        public int width;
        public int height;
        public int count;
    }

}
