/*
 * Forwards keep-alive events for three business codes, "KLIAO", "MARRY" and "QCHAT", to
 * ServiceHub. It posts an AdInfo whose action name depends on the business: timeouts carry a null
 * payload, and acks carry the received packet. Other codes post nothing. Media status and server
 * type come from the order-room config only for "QCHAT" and are 0 for every other business.
 */
package com.talvetra.momo.ad.keepalive;

import com.talvetra.commonim.ReceiveListener;
import com.talvetra.commonim.packet.InPacket;
import com.talvetra.commonim.conn.Connection;
import com.talvetra.momo.ad.AdInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.common.OrderRoomConfig;
import com.talvetra.android.module.service.ServiceHub;

public class QuickChatKeepAliveHandler extends KeepAliveHandler implements ReceiveListener {
    public QuickChatKeepAliveHandler(Connection connection, String roomId, String business) {
        super(connection, roomId, business);
    }

    @Override
    public void onTimeout(String business) {
        // A switch on a String throws NullPointerException when business is null, so a non-null
        // business is required here and in every method below.
        switch (business) {
            case "KLIAO":
                ServiceHub.getInstance()
                        .post(new AdInfo("action.quickchat.kliao.room.keepalive.timeout", null));
                break;
            case "MARRY":
                ServiceHub.getInstance()
                        .post(new AdInfo("action.quickchat.marry.room.keepalive.timeout", null));
                break;
            case "QCHAT":
                ServiceHub.getInstance()
                        .post(new AdInfo("action.quickchat.orderroom.keepalive.timeout", null));
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeepAliveAck(String business, InPacket packet) {
        switch (business) {
            case "KLIAO":
                ServiceHub.getInstance()
                        .post(new AdInfo("action.quickchat.kliao.room.keepalive", packet));
                break;
            case "MARRY":
                ServiceHub.getInstance()
                        .post(new AdInfo("action.quickchat.marry.room.keepalive", packet));
                break;
            case "QCHAT":
                ServiceHub.getInstance()
                        .post(new AdInfo("action.quickchat.orderroom.keepalive", packet));
                break;
            default:
                break;
        }
    }

    @Override
    public int getMediaStatus(String business) {
        switch (business) {
            case "QCHAT":
                // Only "QCHAT" reads live values from the order-room config. All other businesses
                // send 0 in the ping's "mediaStatus" and "server_type" fields.
                return OrderRoomConfig.getInstance().getMediaStatus();
            default:
                return 0;
        }
    }

    @Override
    public int getServerType(String business) {
        switch (business) {
            case "QCHAT":
                return OrderRoomConfig.getInstance().getServerType();
            default:
                return 0;
        }
    }
}
