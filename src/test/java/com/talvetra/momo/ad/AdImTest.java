package com.talvetra.momo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvetra.commonim.ImConfig;
import com.talvetra.commonim.packet.ImPacket;
import com.talvetra.commonim.packet.InPacket;
import com.talvetra.framework.imjson.client.exception.AuthErrorException;
import com.talvetra.momo.ad.dispatch.PacketDispatcher;
import com.talvetra.momo.ad.keepalive.QuickChatKeepAliveHandler;
import com.talvetra.momo.ad.dispatch.PacketHandler;
import com.talvetra.momo.ad.packet.ChatMessageBuilder;
import com.talvetra.momo.ad.packet.PacketFactory;
import com.talvetra.momo.ad.packet.PacketSendTask;
import com.talvetra.momo.mulog.MULog;

import de.greenrobot.event.EventBus;

import localserver.LocalRoomImServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Encrypted room IM sign-in, room keep-alive, packet dispatch and room chat message. */
@RunWith(RobolectricTestRunner.class)
public class AdImTest {
    private LocalRoomImServer server;
    private AdImConnection connection;

    @Before
    public void start() throws Exception {
        server = LocalRoomImServer.start();
    }

    @After
    public void stop() throws Exception {
        if (connection != null) {
            connection.disconnect(0);
        }
        server.close();
    }

    private AdImConnection connect(String roomId, String sid) throws Exception {
        connection = new AdImConnection(new ImConfig(server.getHost(), server.getPort(), "app1", roomId, sid, 9, "QCHAT"));
        connection.connect();
        return connection;
    }

    @Test
    public void loginRetriesWhileRoomStartsAndStoresAccessPoint() throws Exception {
        server.openRoom("r1", 2);
        connect("r1", "s1").login();
        assertEquals(Arrays.asList("400", "400", "200"), server.authCodes());
        assertEquals(server.getHost() + ":" + server.getPort(), AuthInfo.ap);
    }

    @Test
    public void loginGivesUpAfterThreeRetries() throws Exception {
        server.openRoom("r4", 5);
        try {
            connect("r4", "s1").login();
            fail();
        } catch (AuthErrorException e) {
            assertEquals(400, e.getErrorCode());
        }
        assertEquals(Arrays.asList("400", "400", "400", "400"), server.authCodes());
    }

    @Test
    public void refusedLoginThrowsWithoutRetry() throws Exception {
        try {
            connect("nowhere", "s1").login();
            fail();
        } catch (AuthErrorException e) {
            assertEquals(404, e.getErrorCode());
        }
        assertEquals(Arrays.asList("404"), server.authCodes());
        assertEquals("", AuthInfo.ap);
    }

    @Test
    public void chatMessageSentToRoom() throws Exception {
        server.openRoom("r2", 0);
        AdImConnection c = connect("r2", "s1");
        c.login();
        ChatMessageBuilder builder = new ChatMessageBuilder();
        builder.setMessageId("m1");
        builder.setRoomId("r2");
        builder.setText("hello");
        builder.setMarkedMomoid("");
        PacketSendTask task = new PacketSendTask(1, new PacketFactory() {
            public ImPacket createPacket() throws org.json.JSONException {
                return builder.toPacket();
            }
        });
        assertTrue(task.sendPacket(c));
        List<JSONObject> got = server.messages("r2");
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(25);
        }
        JSONObject m = got.get(0);
        assertEquals("QCHAT", m.getString("bu"));
        assertEquals("msg", m.getString("_"));
        assertEquals("m1", m.getString("id"));
        assertEquals("hello", m.getString("text"));
        assertFalse(m.has("markedMomoid"));
        c.disconnect(0);
        assertFalse(task.sendPacket(c));
    }

    @Test
    public void dispatchStopsAtFirstHandlerThatTakesThePacket() throws Exception {
        PacketDispatcher dispatcher = new PacketDispatcher();
        List<String> seen = new ArrayList<>();
        dispatcher.addHandler("gift", new PacketHandler() {
            public boolean handle(InPacket packet, String eventName) { seen.add("a"); return false; }
        });
        dispatcher.addHandler("gift", new PacketHandler() {
            public boolean handle(InPacket packet, String eventName) { seen.add("b"); return true; }
        });
        assertFalse(dispatcher.dispatchEvent(new InPacket(), "other"));
        assertTrue(dispatcher.dispatchEvent(new InPacket(), "gift"));
        assertEquals(Arrays.asList("a", "b"), seen);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MULog.TAG)) {
            logged |= item.msg.equals("momo-stat/event/Event_Order_Room_Msg_Duplication errorType=duplication_receiver_in_dispatcher");
        }
        assertTrue(logged);
    }

    public static class Events {
        public final List<AdInfo> got = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void onEvent(AdInfo info) {
            got.add(info);
        }
    }

    @Test
    public void keepAliveAckPostedAsRoomEvent() throws Exception {
        server.openRoom("r3", 0);
        AdImConnection c = connect("r3", "s1");
        c.login();
        Events events = new Events();
        EventBus.getDefault().register(events);
        QuickChatKeepAliveHandler keepAlive = new QuickChatKeepAliveHandler(c, "r3", "QCHAT");
        c.addReceiveListener("PI", keepAlive);
        c.addReceiveListener("probe", keepAlive);
        keepAlive.start();
        try {
            for (int i = 0; i < 400 && events.got.isEmpty(); i++) {
                Thread.sleep(25);
            }
            AdInfo info = events.got.get(0);
            assertEquals("action.quickchat.orderroom.keepalive", info.getAdId());
            assertEquals("PI", info.getPayload().getAction());
            assertEquals(30, info.getPayload().getInt("keepalive_timeout"));
        } finally {
            keepAlive.stopKeepAlive();
            EventBus.getDefault().unregister(events);
        }
    }
}
