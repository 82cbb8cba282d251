package com.talvetra.android.router.fundamental;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvetra.http.exception.HttpBaseException;
import com.talvetra.im.IMJClient;
import com.talvetra.im.IMJPacket;
import com.talvetra.momo.android.service.XServiceX;
import com.talvetra.momo.util.MomoKit;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/** IM requests go over the IM service's connection; broadcasts are local to the app. */
public class FundamentalRouterImpl implements FundamentalRouter {
    @Override
    public IMJPacket sendPacketForResult(IMJPacket packet, int timeout) throws Exception {
        IMJClient client = XServiceX.imClient;
        if (client == null || !client.isConnected()) {
            throw new IOException("IM not connected");
        }
        IMJPacket reply = client.sendForResult(packet, timeout);
        if (reply == null) {
            throw new TimeoutException("no IM reply in " + timeout + " ms");
        }
        if (reply.optInt("ec", 0) != 0) {
            throw new HttpBaseException(reply.optInt("ec"), reply.optString("em"));
        }
        return reply;
    }

    @Override
    public void sendBroadcast(Bundle bundle, String action) {
        LocalBroadcastManager.getInstance(MomoKit.getContext()).sendBroadcast(new Intent(action).putExtras(bundle));
    }
}
