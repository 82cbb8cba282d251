package com.talvetra.commonim.packet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A packet of the room IM protocol: a JSON object whose "_" is its action, "bu" its business,
 * "id" its id and "roomid" its room. Received packets may carry parsed objects under other keys.
 */
public class InPacket extends JSONObject {
    private String rawString;

    public InPacket() {
    }

    public InPacket(String json) throws JSONException {
        super(json);
        rawString = json;
    }

    /** The packet as it was received, before parsed objects were put on it. */
    public String getRawString() {
        return rawString != null ? rawString : toString();
    }

    public String getAction() {
        return optString("_", null);
    }

    public void setAction(String action) throws JSONException {
        put("_", action);
    }

    public void setBusiness(String business) throws JSONException {
        put("bu", business);
    }

    public String getId() {
        return optString("id", null);
    }

    public void setId(String id) throws JSONException {
        put("id", id);
    }

    public void setRoomId(String roomId) throws JSONException {
        put("roomid", roomId);
    }

    public String toJson() {
        return toString();
    }
}
