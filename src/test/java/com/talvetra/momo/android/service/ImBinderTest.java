package com.talvetra.momo.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.im.IMJPacket;
import com.talvetra.mmdns.MDDNSEntrance;
import com.talvetra.momo.protocol.imjson.taskx.ITransportTask;
import com.talvetra.momo.service.bean.IMUser;
import com.talvetra.momo.service.bean.IMessage;

import localserver.LocalImServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The IM process's binder API, through a bound XServiceX and the stand-in IM server. */
@RunWith(RobolectricTestRunner.class)
public class ImBinderTest {
    private LocalImServer server;
    private ServiceController<XServiceX> controller;
    private XServiceX service;
    private IMsgSenderService api;
    private final LinkedBlockingQueue<Bundle> messages = new LinkedBlockingQueue<>();

    private final IMsgReceiver.Stub receiver = new IMsgReceiver.Stub() {
        public Bundle handleRequest(Bundle args, String token) { return null; }
        public void onMessage(Bundle msg, String token) { messages.add(msg); }
        public boolean isActive() { return true; }
        public String getSenderName() { return "main"; }
        public String getStatus() { return ""; }
    };

    @Before
    public void bind() throws Exception {
        server = LocalImServer.start();
        System.setProperty(MDDNSEntrance.SERVER_HOST_PROPERTY, "localhost");
        KV.put("key_im_ports", String.valueOf(server.getPort()));
        controller = Robolectric.buildService(XServiceX.class).create();
        service = controller.get();
        IBinder local = service.onBind(new Intent(service, XServiceX.class));
        // A binder of "another process": calls go through the Proxy and onTransact.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
        api = IMsgSenderService.Stub.asInterface(remote);
    }

    @After
    public void close() throws Exception {
        controller.destroy();
        XServiceX.imClient = null;
        XServiceX.receiver = null;
        System.clearProperty(MDDNSEntrance.SERVER_HOST_PROPERTY);
        server.close();
    }

    private Bundle bundle(String type, String action) {
        Bundle b = new Bundle();
        b.putString("_t", type);
        b.putString("_", action);
        return b;
    }

    @Test
    public void handlersTasksMessagesPacketsAndAcknowledgements() throws Exception {
        api.setUserOnline(true, new IMUser("u1"));
        assertTrue(api.isRunning());
        assertTrue(api.getToken().endsWith(":" + server.getPort() + "\nisAuth:true\n"));
        api.unregisterReceiver(receiver);

        assertEquals(0, api.sendBundle(bundle("type_add", "msg")));
        assertEquals(-2, api.sendBundle(bundle("type_add", "msg")));

        IMessage m = new IMessage();
        m.msgId = "m1";
        m.remoteId = "u1";
        m.content = "hi";
        Bundle send = bundle("type_send_message", null);
        send.putParcelable("_data", m);
        assertEquals(0, api.sendBundle(send));
        Bundle got = messages.poll(5, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals("msg", got.getString("_"));
        assertEquals("hi", new JSONObject(got.getString("_data")).getString("text"));

        IMJPacket taskPacket = new IMJPacket("{\"_\":\"msg\",\"to\":\"u1\",\"text\":\"task\"}");
        Bundle task = bundle("type_send_task", null);
        task.putParcelable("_data", new ITransportTask(taskPacket));
        api.sendBundle(task);
        got = messages.poll(5, TimeUnit.SECONDS);
        assertEquals("task", new JSONObject(got.getString("_data")).getString("text"));

        IMJPacket request = new IMJPacket();
        request.setAction("profile");
        IMJPacket reply = api.sendPacketForResult(0, request, 3000, false);
        assertEquals(0, reply.getInt("ec"));
        assertEquals("u1", reply.getString("user"));

        HashMap<String, Long> lvs = new HashMap<>();
        lvs.put("ev1", 5L);
        Bundle saved = bundle("imj_send_lvs", null);
        saved.putSerializable("lvs", lvs);
        assertEquals(0, api.sendBundle(saved));
        assertEquals(-2, api.sendBundle(bundle("imj_send_lvs", null)));
        for (int i = 0; i < 50 && server.acknowledged().isEmpty(); i++) {
            Thread.sleep(100);
        }
        JSONObject ack = server.acknowledged().get(0);
        assertEquals("msgsaved", ack.getString("_"));
        assertEquals(5, ack.getJSONObject("lvs").getLong("ev1"));

        api.sendBundle(bundle("type_remove", "msg"));
        api.sendBundle(send);
        assertNull(messages.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void withoutSignInPacketsGetNoReplyAndBundlesAreIgnored() throws Exception {
        IMJPacket request = new IMJPacket();
        request.setAction("profile");
        assertNull(api.sendPacketForResult(0, request, 500, false));
        assertEquals(0, api.sendBundle(bundle("type_add", "msg")));
        assertTrue(!api.isRunning());
        api.setUserOnline(true, new IMUser(""));
        assertTrue(!api.isRunning());
        assertEquals("momoid missing", api.getSessionId());
    }
}
