/*
 * Holds the face, tag and music tip timestamps read from a "mark_tips" JSON object, where each tip
 * is an object with a "tipsuptime" value. Both JSON constructors go through parseTips, and
 * toString writes the same shape back, so its output can be passed to the String constructor. An
 * instance can also travel through a Parcel, written and read in the fixed order face, tag, music.
 */
package com.talvetra.momo.appconfig.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talvetra.mmutil.log.Log4Android;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTips implements Parcelable {
    private long faceTipTime;
    private long musicTipTime;
    private long tagTipTime;

    public VideoTips() {
        super();
    }

    /**
     * Reads in the same order that writeToParcel writes. Changing one order without the other
     * would swap the tag and music values.
     */
    protected VideoTips(Parcel in) {
        faceTipTime = in.readLong();
        tagTipTime = in.readLong();
        musicTipTime = in.readLong();
    }

    public static final Creator<VideoTips> CREATOR = new Creator<VideoTips>() {
        @Override
        public VideoTips createFromParcel(Parcel in) {
            return new VideoTips(in);
        }

        @Override
        public VideoTips[] newArray(int size) {
            return new VideoTips[size];
        }
    };

    /**
     * Returns true when the argument's face timestamp is strictly smaller than this instance's;
     * equal timestamps give false.
     */
    public boolean isFaceTipNewer(VideoTips newTips) {
        return newTips.faceTipTime < faceTipTime;
    }

    public boolean isTagTipNewer(VideoTips newTips) {
        return newTips.tagTipTime < tagTipTime;
    }

    public boolean isMusicTipNewer(VideoTips newTips) {
        return newTips.musicTipTime < musicTipTime;
    }

    /**
     * Empty input, or text that is not JSON, leaves all three times at 0, because the exception is
     * swallowed.
     */
    public VideoTips(String tipsJsonString) {
        if (TextUtils.isEmpty(tipsJsonString)) {
            return;
        }
        try {
            parseTips(new JSONObject(tipsJsonString));
        } catch (Exception e) {
        }
    }

    /**
     * A null object leaves all three times at 0, because parseTips returns early.
     */
    public VideoTips(JSONObject jsonObject) {
        parseTips(jsonObject);
    }

    /**
     * 读取tip展示的时间戳
     *
     * @param jsonObject 包含各tip节点的json
     * @param key        tip的键名
     * @return tip对应的时间戳，节点不存在时为0
     */
    private long readTipTime(JSONObject jsonObject, String key) {
        JSONObject tipNode = jsonObject.optJSONObject(key);
        if (tipNode == null) {
            return 0;
        }
        // optLong with no fallback gives 0 when tipsuptime is missing or not numeric.
        return tipNode.optLong("tipsuptime");
    }

    /**
     * 创建包含tipsuptime的tip节点
     */
    private JSONObject buildTipJson(long tipTime) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("tipsuptime", tipTime);
        } catch (JSONException e) {
            Log4Android.getInstance().error(e);
        }
        return json;
    }

    /**
     * 对mark_tips进行解析
     *
     * @param jsObj 包含mark_tips节点的json
     */
    public void parseTips(JSONObject jsObj) {
        if (jsObj == null) {
            return;
        }
        // Without "mark_tips" the fields keep their current values rather than being reset, so
        // calling parseTips again on such JSON changes nothing.
        JSONObject tipsRoot = jsObj.optJSONObject("mark_tips");
        if (tipsRoot != null) {
            faceTipTime = readTipTime(tipsRoot, "face");
            tagTipTime = readTipTime(tipsRoot, "tag");
            musicTipTime = readTipTime(tipsRoot, "music");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Produces, for example,
        // {"mark_tips":{"face":{"tipsuptime":5},"tag":{...},"music":{...}}}, always including all
        // three tips even when a time is 0.
        JSONObject json = new JSONObject();
        try {
            JSONObject tipsRoot = new JSONObject();
            tipsRoot.putOpt("face", buildTipJson(faceTipTime))
                    .putOpt("tag", buildTipJson(tagTipTime))
                    .putOpt("music", buildTipJson(musicTipTime));
            json.putOpt("mark_tips", tipsRoot);
        } catch (Exception e) {
            Log4Android.getInstance().error(e);
        }
        return json.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(faceTipTime);
        dest.writeLong(tagTipTime);
        dest.writeLong(musicTipTime);
    }
}
