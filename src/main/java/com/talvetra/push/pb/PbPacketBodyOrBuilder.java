/*
 * Accessors for a packet body: a BodyType tag plus a oneof payload whose set member getDataCase
 * reports.
 */
package com.talvetra.push.pb;

import com.google.protobuf.MessageLiteOrBuilder;

public interface PbPacketBodyOrBuilder extends MessageLiteOrBuilder {
    /**
     * Raw number behind getType, usable when no BodyType constant matches it.
     */
    int getTypeValue();

    BodyType getType();

    SAuth getSauth();

    SAuthRet getSauthRet();

    Msg getMsg();

    MsgPsh getMsgPsh();

    MsgSyn getMsgSyn();

    MsgAck getMsgAck();

    MsgFin getMsgFin();

    Disconnect getDisconn();

    MsgV2 getMsgV2();

    Notify getNotify();

    NotifyV2 getNotifyV2();

    Ret getRet();

    PbPacketBody.DataCase getDataCase();
}
