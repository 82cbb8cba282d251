package com.talvetra.momo.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talvetra.im.IMJPacket;
import com.talvetra.momo.ImLogSwitch;
import com.talvetra.momo.android.service.dispatch.PacketDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** IM packets forwarded to the main process reach the mahjong handler. */
@RunWith(RobolectricTestRunner.class)
public class PacketDispatcherTest {
    @After
    public void reset() {
        ImLogSwitch.logLevel = 2;
    }

    private static IMJPacket packet(String action) {
        IMJPacket p = new IMJPacket();
        p.setAction(action);
        return p;
    }

    private static List<String> handled() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Mahjong")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void forwardsMessagesAndPidPacketsOnlyWhileLevelIsOne() {
        PacketDispatcher.dispatch(null, packet("msg"));
        assertEquals(List.of(), handled());
        ImLogSwitch.logLevel = 1;
        PacketDispatcher.dispatch(null, packet("gmsg"));
        PacketDispatcher.dispatch(null, packet("gmsgst"));
        PacketDispatcher.dispatch("pid7", packet("gmsgst"));
        assertEquals(List.of("packet null: gmsg", "packet pid7: gmsgst"), handled());
        assertFalse(PacketDispatcher.isPrimaryConnected());
    }
}
