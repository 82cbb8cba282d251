/*
 * Holds per-tool tip settings parsed from a JSON config string, keyed by a fixed list of tool
 * names, and merges a freshly fetched config into the stored one. parse and fromJsonObject build
 * the map only from keys in that list. merge compares update times tip by tip and raises
 * needUpdate flags. toString writes the map back as JSON in the same shape parse reads, so a
 * stored config can be parsed again.
 */
package com.talvetra.momo.appconfig.model;

import android.text.TextUtils;

import com.talvetra.mmutil.log.Log4Android;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolConfigs {
    /**
     * Only these keys are read by fromJsonObject and written by toString; any other top-level key
     * in the JSON is dropped.
     */
    private static final String[] toolNames = new String[]{"face", "music", "static_sticker", "dynamic_sticker", "filter", "cover", "thin", "imageEditThin"};

    public static class ToolTip {
        public boolean needUpdate;
        public String tipsText;
        /**
         * Zero means no update time was given, and checkUpdated then treats the tip as unchanged
         * against any other tip.
         */
        private long tipsUpdateTime;
        public String tool;

        private ToolTip() {
        }

        public static ToolTip fromJson(JSONObject json) {
            ToolTip tip = new ToolTip();
            tip.tool = json.optString("tool", "");
            tip.tipsText = json.optString("tipstext", "");
            tip.tipsUpdateTime = json.optLong("tipsupdatetime", 0);
            tip.needUpdate = json.optBoolean("needupdate", false);
            return tip;
        }

        /**
         * Sets needUpdate but never clears it, so a flag raised once survives later merges. For
         * example, own time 5 against other time 3 returns true, while equal times or an own time
         * of 0 return false.
         */
        private boolean checkUpdated(ToolTip toolTip) {
            if (toolTip == null && this.tipsUpdateTime != 0) {
                this.needUpdate = true;
                return true;
            } else if (toolTip == null || this.tipsUpdateTime == 0 || toolTip.tipsUpdateTime == this.tipsUpdateTime) {
                return false;
            } else {
                this.needUpdate = true;
                return true;
            }
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("tool", this.tool);
                json.put("tipstext", this.tipsText);
                json.put("tipsupdatetime", this.tipsUpdateTime);
                json.put("needupdate", this.needUpdate);
            } catch (JSONException e) {
                Log4Android.getInstance().logException(e);
            }
            return json;
        }
    }

    public HashMap<String, ToolTip> tools = new HashMap<>(8);

    private ToolConfigs() {
    }

    public static ToolConfigs parse(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            return fromJsonObject(new JSONObject(raw));
        } catch (JSONException e) {
            Log4Android.getInstance().logException(e);
            return null;
        }
    }

    public static ToolConfigs fromJsonObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        ToolConfigs configs = new ToolConfigs();
        for (String toolName : toolNames) {
            if (json.has(toolName)) {
                // Fields missing from a tool's object fall back to empty text, time 0 and
                // needUpdate false.
                configs.tools.put(toolName, ToolTip.fromJson((JSONObject) json.opt(toolName)));
            }
        }
        return configs;
    }

    /**
     * Returns true only if this call flagged some tip; tips flagged by an earlier merge but
     * unchanged now do not count.
     */
    public boolean merge(ToolConfigs target) {
        boolean needUpdate = false;
        if (target == null) {
            // 所有的tip reset到更新中的状态
            for (String toolName : toolNames) {
                ToolTip tip = (ToolTip) this.tools.get(toolName);
                if (tip != null) {
                    needUpdate |= tip.checkUpdated(null);
                }
            }
            return needUpdate;
        }
        // merge各种tip到当前对象, 并把需要更新的tip的needUpdate设置为true, 最后返回needUpdate有没有需要update的tips
        for (String toolName2 : toolNames) {
            ToolTip tip = (ToolTip) this.tools.get(toolName2);
            ToolTip tipTarget = (ToolTip) target.tools.get(toolName2);
            // A tool absent here takes the target's entry as is, including its needUpdate value,
            // and does not affect the returned result.
            if (tip == null) {
                this.tools.put(toolName2, tipTarget);
            } else {
                needUpdate |= tip.checkUpdated(tipTarget);
            }
        }
        return needUpdate;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            for (String toolName : toolNames) {
                ToolTip tip = (ToolTip) this.tools.get(toolName);
                if (tip != null) {
                    json.put(toolName, tip.toJson());
                }
            }
        } catch (JSONException e) {
            Log4Android.getInstance().logException(e);
        }
        return json.toString();
    }
}
