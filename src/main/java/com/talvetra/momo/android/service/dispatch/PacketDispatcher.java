/*
 * Moves IM packets as JSON in a Bundle through ProviderCaller under Action_IMPacketDispatch, and
 * hands such bundles to MahjongPacketHandler on the receiving side. dispatch sends nothing unless
 * ImLogSwitch.logLevel is 1. The connection checks ask IMJConnectionHolder about connections 1 and
 * 2 and report false when it holds none.
 */
package com.talvetra.momo.android.service.dispatch;

import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.module.mahjong.MahjongPacketHandler;
import com.talvetra.im.IMJPacket;
import com.talvetra.momo.ImLogSwitch;
import com.talvetra.momo.contentprovider.ProviderCaller;
import com.talvetra.momo.protocol.imjson.IMJConnectionHolder;

public class PacketDispatcher {

    /**
     * Reads the two keys that dispatchInternal writes and passes them on; msg_id is null for
     * packets sent without a pid.
     */
    public static void dispatchFromBundle(Bundle bundle) {
        String packetJson = bundle.getString("Packet_IMPacketDispatch");
        String key = bundle.getString("msg_id");
        MahjongPacketHandler.handle(key, packetJson);
    }

    public static void dispatch(String pid, IMJPacket packet) {
        if (!isDispatchEnabled()) {
            return;
        }
        dispatchInternal(pid, packet);
    }


    public static boolean isPrimaryConnected() {
        if (IMJConnectionHolder.get() != null) {
            return IMJConnectionHolder.get().isConnected(1);
        }
        return false;
    }

    public static boolean isSecondaryConnected() {
        if (IMJConnectionHolder.get() != null) {
            return IMJConnectionHolder.get().isConnected(2);
        }
        return false;
    }

    /**
     * With a pid, the packet JSON, or null, goes out with that pid as msg_id. Without one, only
     * msg and gmsg actions are sent. msgst and gmsgst map to types 2 and 3, which reach the
     * default branch, so they are dropped along with any other action.
     */
    private static void dispatchInternal(String pid, IMJPacket packet) {
        if (TextUtils.isEmpty(pid)) {
            if (packet == null)
                return;
            int type = -1;
            switch (packet.getAction()) {
                case "msg":
                    type = 0;
                    break;
                case "gmsg":
                    type = 1;
                    break;
                case "msgst":
                    type = 2;
                    break;
                case "gmsgst":
                    type = 3;
                    break;
            }
            switch (type) {
                case 1:
                case 0: {
                    Bundle bundle = new Bundle();
                    bundle.putString("Packet_IMPacketDispatch", packet.toJson());
                    ProviderCaller.call("Action_IMPacketDispatch", bundle);
                    break;
                }
                default:
                    break;
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("Packet_IMPacketDispatch", packet == null ? null : packet.toJson());
            bundle.putString("msg_id", pid);
            ProviderCaller.call("Action_IMPacketDispatch", bundle);
        }
    }

    private static boolean isDispatchEnabled() {
        return ImLogSwitch.logLevel == 1;
    }

}
