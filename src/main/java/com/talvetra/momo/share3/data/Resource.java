package com.talvetra.momo.share3.data;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The resource tail that a shared feed carries: a title, an icon URL and the goto action that a
 * tap on it runs.
 */
public class Resource implements Serializable {
    public String title;
    public String icon;
    public String action;

    public void fromJson(JSONObject json) {
        title = json.optString("title");
        icon = json.optString("icon");
        action = json.optString("action");
    }
}
