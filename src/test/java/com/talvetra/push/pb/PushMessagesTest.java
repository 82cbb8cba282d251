package com.talvetra.push.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Push packets built from bytes, read through the first commit's OrBuilder interfaces. */
public class PushMessagesTest {
    @Test
    public void notifyPacketReadsBackFromBytes() throws Exception {
        byte[] bytes = PbPacketBody.newBuilder().setType(BodyType.NOTIFY)
                .setNotify(Notify.newBuilder().setId("n1").setTime(1700000000000L).setLv(2)
                        .setInfo(NotifyInfo.newBuilder().setTitle("标题").setDesc("desc").setAction("goto")
                                .putData("k", "v").setShowTime(30).setAutoCancel(true)))
                .build().toByteArray();

        PbPacketBodyOrBuilder body = PbPacketBody.parseFrom(bytes);
        assertEquals(BodyType.NOTIFY, body.getType());
        assertEquals(PbPacketBody.DataCase.NOTIFY, body.getDataCase());
        NotifyOrBuilder notify = body.getNotify();
        assertEquals("n1", notify.getId());
        assertEquals(2, notify.getLv());
        assertTrue(notify.hasInfo());
        NotifyInfoOrBuilder info = notify.getInfo();
        assertEquals("标题", info.getTitle());
        assertEquals("标题", info.getTitleBytes().toStringUtf8());
        assertEquals("v", info.getDataOrThrow("k"));
        assertEquals("none", info.getDataOrDefault("x", "none"));
        assertThrows(IllegalArgumentException.class, () -> info.getDataOrThrow("x"));
        assertEquals(30, info.getShowTime());
        assertTrue(info.getAutoCancel());
        // the other members of the oneof stay default instances
        assertFalse(body.getNotifyV2().hasInfo());
    }
}
