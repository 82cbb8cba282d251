package com.talvetra.momo.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.im.Address;
import com.talvetra.mmdns.MDDNSEntrance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** IM address and diagnostics and IM logging hooks. */
@RunWith(RobolectricTestRunner.class)
public class ImAddressAndLogTest {
    @After
    public void clear() {
        System.clearProperty(MDDNSEntrance.SERVER_HOST_PROPERTY);
    }

    @Test
    public void addressComesFromDnsPointedAtThisMachine() {
        System.setProperty(MDDNSEntrance.SERVER_HOST_PROPERTY, "localhost");
        KV.put("key_im_ports", "5222");
        Address a = new MyAddressProvider().getAddresses();
        assertEquals(5222, a.getPort());
        assertEquals(11, a.getType());
        String[] hosts = a.getHost().split(",");
        assertEquals("ap.chat.example", hosts[hosts.length - 1]);
        assertTrue(hosts.length >= 2);
    }

    @Test
    public void redirectOfType7IsUsedOnceAndDebugOverrideApplies() {
        KV.put("key_im_ports", "8080");
        MyAddressProvider p = new MyAddressProvider();
        p.saveDirectAddress(new Address("redirect.host", 1234, 7));
        Address first = p.getAddresses();
        assertEquals("redirect.host", first.getHost());
        assertEquals(7, first.getType());
        KV.put("key_ap_test_switch", 1);
        KV.put("key_ap_test_ip", "test.ap.host");
        KV.put("key_ap_test_port", 7000);
        Address second = p.getAddresses();
        assertEquals("test.ap.host", second.getHost());
        assertEquals(7000, second.getPort());
        KV.put("key_ap_test_switch", 0);
    }

    @Test
    public void badPortListFallsBackTo443() {
        KV.put("key_im_ports", "x,y");
        assertEquals(443, ImPortProvider.getRandomImPort());
        KV.put("key_im_ports", "");
        int port = ImPortProvider.getRandomImPort();
        assertTrue(port == 443 || port == 8080 || port == 5222);
    }

    @Test
    public void diagnosticsRunFromTheFifthFailure() throws Exception {
        System.setProperty(MDDNSEntrance.SERVER_HOST_PROPERTY, "localhost");
        MyAddressProvider p = new MyAddressProvider();
        Address a = new Address("localhost", 1, 11);
        for (int i = 0; i < 4; i++) {
            p.connectFailed(a);
        }
        Thread.sleep(200);
        assertTrue(logs("NETCHECK").isEmpty());
        p.connectFailed(a);
        for (int i = 0; i < 100 && logs("NETCHECK").size() < 4; i++) {
            Thread.sleep(100);
        }
        assertTrue(logs("NETCHECK").contains("[network diagnostics]checkImServer localhost:1 : false"));
    }

    private List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void exceptionsAreBatchedByFiveOrFlushedOnParseError() {
        ExceptionReporterImpl r = new ExceptionReporterImpl();
        int before = logs("MULog").size();
        for (int i = 1; i <= 4; i++) {
            r.onException("e" + i);
        }
        assertEquals(before, logs("MULog").size());
        r.onException("e5");
        List<String> mu = logs("MULog");
        assertEquals(before + 1, mu.size());
        assertEquals("momo-basic/IM/IM_Exception info=[\"e1\",\"e2\",\"e3\",\"e4\",\"e5\"]", mu.get(before));
        r.onException("x parse_error");
        assertEquals(before + 2, logs("MULog").size());
        KV.put("key_im_exception_log_switch", 0);
        r.onException("parse_error again");
        assertEquals(before + 2, logs("MULog").size());
        KV.put("key_im_exception_log_switch", 1);
    }

    @Test
    public void chainAndConnectEventsAreLogged() {
        ChainLogReporter chain = new ChainLogReporter(null);
        assertEquals("", chain.start("t1"));
        MyAddressProvider.ipv6Toggle = true;
        chain.end("t1");
        MyAddressProvider.ipv6Toggle = false;
        assertTrue(logs("DQLog").contains("Chain end t1_v6"));
        new ConnectEventLogReporter(null).onEvent(3, "h", 5222);
        assertTrue(logs("MOMOIMCONN").contains("connect event (3): h:5222"));
    }
}
