/*
 * Extends the shared base keep-alive handler for one room and business. Each keep-alive request
 * gets the room id, media status and server type, then the base class's fields, then any subclass
 * extras, in that order. A timeout runs the base handling and, for the "QCHAT" business only, also
 * reports the lost keep-alive for the room.
 */
package com.talvetra.momo.ad.keepalive;

import android.text.TextUtils;
import android.util.Log;

import com.talvetra.commonim.packet.RequestPacket;
import com.talvetra.commonim.conn.Connection;
import com.talvetra.kliaocore.im.keepalive.BaseKeepAliveHandler;
import com.talvetra.momo.quickchat.common.QuickChatUtil;

import java.util.Map;

import org.json.JSONException;

public abstract class KLiaoKeepAliveHandler extends BaseKeepAliveHandler {
    private String roomId;
    private String business;

    public abstract int getMediaStatus(String business);

    public abstract int getServerType(String business);

    /**
     * The default of null adds no extra fields. Subclasses override this to contribute
     * per-business key/value pairs.
     */
    public Map<String, String> getExtraParams(String business) {
        return null;
    }

    public KLiaoKeepAliveHandler(Connection remoteConnection, String roomId, String business) {
        super(remoteConnection, business);
        this.roomId = roomId;
        this.business = business;
    }

    private void putExtraParams(RequestPacket packet) {
        Map<String, String> extraParams = getExtraParams(business);
        if (extraParams != null && !extraParams.isEmpty()) {
            for (String key : extraParams.keySet()) {
                // A JSONException on one key is swallowed so the remaining keys are still written.
                try {
                    packet.put(key, extraParams.get(key));
                } catch (JSONException ignored) {

                }
            }
        }
    }

    @Override
    public void fillExtraKeepLiveParam(RequestPacket packet) {
        // If writing these fields fails, the error is only logged. The base fields and extras are
        // still added below.
        try {
            packet.setRoomId(roomId);
            packet.put("mediaStatus", getMediaStatus(business));
            packet.put("server_type", getServerType(business));
        } catch (JSONException e) {
            Log.e("KLiaoKeepAliveHandler", "fillExtraKeepLiveParam: ", e);
        }
        super.fillExtraKeepLiveParam(packet);
        putExtraParams(packet);
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        if (TextUtils.equals("QCHAT", business)) {
            QuickChatUtil.onKeepAliveLost(roomId);
        }
    }
}
