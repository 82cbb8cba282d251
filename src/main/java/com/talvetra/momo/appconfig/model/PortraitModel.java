/*
 * Profile portrait settings read by Gson from snake_case keys; isPortraitProfileShow is an int
 * flag that defaults to 0.
 */
package com.talvetra.momo.appconfig.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvetra.momo.util.GsonUtils;

public class PortraitModel {

    @SerializedName("enable_user_image")
    @Expose
    public int isPortraitProfileShow = 0;

    @SerializedName("user_image_title")
    @Expose
    public String profilePortraitTitle;

    @SerializedName("user_image_url")
    @Expose
    public String profilePortraitUrl;

    /**
     * Returns null when Gson throws, or when it yields nothing for null or empty input.
     */
    public static PortraitModel parse(String s) {
        PortraitModel portraitModel = null;
        try {
            portraitModel = GsonUtils.getGson().fromJson(s, PortraitModel.class);
        }catch (Exception e){
            //ignore
        }
        return portraitModel;
    }
}
