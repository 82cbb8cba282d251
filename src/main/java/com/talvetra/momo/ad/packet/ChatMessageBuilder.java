/*
 * Collects room chat message fields through setters and turns them into a ChatMessagePacket. The
 * business is fixed at "QCHAT" and the action at "msg". Each toPacket call builds a new packet
 * from the current field values, so one builder can produce several packets.
 */
package com.talvetra.momo.ad.packet;

import android.text.TextUtils;

import com.talvetra.commonim.packet.ImPacket;
import com.talvetra.kliaocore.im.packet.BasePacketBuilder;

import org.json.JSONException;

public class ChatMessageBuilder extends BasePacketBuilder {
    private String business = "QCHAT";
    private String action = "msg";
    private String messageId;
    private String roomId;
    private String text;
    private String markedMomoid;
    private String markedContent;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMarkedMomoid(String markedMomoid) {
        this.markedMomoid = markedMomoid;
    }

    public void setMarkedContent(String markedContent) {
        this.markedContent = markedContent;
    }

    public ImPacket toPacket() throws JSONException {
        ChatMessagePacket packet = new ChatMessagePacket(messageId);
        packet.setBusiness(business);
        packet.setAction(action);
        packet.setRoomId(roomId);
        // "text" is always written, even when unset. The two marked fields are added only when
        // non-empty, so an empty string is treated the same as absent.
        packet.put("text", text);
        if (!TextUtils.isEmpty(markedMomoid)) {
            packet.put("markedMomoid", markedMomoid);
        }
        if (!TextUtils.isEmpty(markedContent)) {
            packet.put("markedContent", markedContent);
        }
        return packet;
    }
}
