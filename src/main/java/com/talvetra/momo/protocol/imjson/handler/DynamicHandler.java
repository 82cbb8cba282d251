package com.talvetra.momo.protocol.imjson.handler;

import android.os.Bundle;

import com.cosmos.mdlog.MDLog;
import com.talvetra.im.IMJActionHandler;
import com.talvetra.im.IMJPacket;
import com.talvetra.momo.android.service.IMsgReceiver;
import com.talvetra.momo.android.service.XServiceX;

/**
 * Handler of an action that the main process added: hands each packet to the main process's
 * receiver, as a bundle with the action under "_" and the packet's JSON under "_data".
 */
public class DynamicHandler implements IMJActionHandler {
    private final XServiceX service;

    public DynamicHandler(XServiceX service) {
        this.service = service;
    }

    @Override
    public void onPacket(IMJPacket packet) {
        IMsgReceiver receiver = XServiceX.receiver;
        if (receiver == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("_", packet.getAction());
        bundle.putString("_data", packet.toJson());
        try {
            receiver.onMessage(bundle, packet.getAction());
        } catch (Exception e) {
            MDLog.printErrStackTrace("XServiceX", e);
        }
    }
}
