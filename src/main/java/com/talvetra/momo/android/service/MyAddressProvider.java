/*
 * Supplies host lists for the IM connection and reacts to connection results. getAddresses returns
 * a saved redirect once when one of type 7 is present. Otherwise it builds a comma-joined host
 * list from IPv6 and then IPv4 DNS answers plus the domain itself, and applies an optional debug
 * override from KV. connectFailed and connectSuccess track the current host and port, report
 * outcomes to the DNS layer and clear a failed redirect. They also run network diagnostics on the
 * fifth through tenth consecutive failures. Foreground changes reach AppEvent only on real
 * transitions.
 */
package com.talvetra.momo.android.service;

import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.im.Address;
import com.talvetra.im.AppEvent;
import com.talvetra.im.IMJConnectionAddressProvider;
import com.talvetra.mmdns.MDDNSEntrance;
import com.talvetra.mmutil.NetworkUtil;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.util.MethodTracer;
import com.talvetra.momo.util.NetCheckUtil;
import com.talvetra.momo.util.crash.CrashReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 获取Address
 */
public class MyAddressProvider implements IMJConnectionAddressProvider {
    //当前host
    private volatile String currentHost;

    //当前port
    private volatile int currentPort;

    /**
     * Set true in the constructor and changed by setFirstChain; connectSuccess reads it together
     * with isFirstConnect.
     */
    private boolean isFirstChain;

    //重定向地址
    private String redirectHost;

    //重定向端口
    private int redirectPort;

    //重定向类型
    private int redirectApType;

    /**
     * isForeground is null until the first onAppEnter or onAppExit, so the first call of either
     * always fires its event.
     */
    private volatile Boolean isForeground;

    private boolean isFirstConnect   = true;
    /**
     * These fields are static, so the diagnostics guard and the failure counter are shared by
     * every provider instance in the process.
     */
    private static volatile boolean isNetChecking = false;
    private static volatile int     failedCheckCount = 0;
    /**
     * Reset to false at the start of each getAddresses call and set true only when the IPv6 lookup
     * returned an entry; it can be read from outside the class.
     */
    public static volatile boolean ipv6Toggle = false;

    public MyAddressProvider() {
        currentHost = "";
        isFirstChain = true;
    }

    /**
     * Runs a server reachability check, a ping of the IM host and a ping of the API host on three
     * parallel threads, and logs network availability and foreground state. It then blocks for up
     * to 30 s per join, about 90 s at most, before clearing the guard. Because it blocks this
     * long, connectFailed hands it to TaskExecutor.
     */
    private void checkNet(final String host, final int port) {
        // Returns early while another check is running, so repeated failures do not stack
        // diagnostic runs.
        if (isNetChecking) {
            return;
        }
        isNetChecking = true;

        Thread telnetThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean check = NetCheckUtil.checkServer(host , port , 5 , 3 , 10000L);
                MDLog.i("NETCHECK", "[network diagnostics]checkImServer %s:%d : %b" , host , port , check);
            }
        } , "checkImServer");

        Thread pingim = new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PingUtil.ping(host);
                MDLog.i("NETCHECK", "[network diagnostics]ping host %s : %s", host, result);
            }
        } , "ping im");

        Thread pingapi = new Thread(new Runnable() {
            @Override
            public void run () {
                String api = "api.chat.example";
                String result = PingUtil.ping(api);
                MDLog.i("NETCHECK", "[network diagnostics]ping host %s : %s", api, result);
            }
        },"ping api");

        telnetThread.start();
        pingim.start();
        pingapi.start();

        boolean netstate = NetworkUtil.isNetworkAvailable();
        // A null isForeground, meaning no app event has been seen yet, is logged as background.
        boolean fg = null == isForeground ? false : isForeground;
        String fgt = fg ? "foreground" : "background";

        MDLog.i("NETCHECK", "[network diagnostics]isNetworkAvailable : %b %s", netstate , fgt);

        // An interrupted join is ignored and the guard is still cleared below, so later failures
        // can run checks again.
        try {
            telnetThread.join(30000);
            pingim.join(30000);
            pingapi.join(30000);
        } catch (InterruptedException e) {
        }

        isNetChecking = false;
    }


    @Override
    public Address getAddresses() {
        MethodTracer.trace("getAddresses");
        ipv6Toggle = false;
        MDLog.i("MOMOIMCONN", "IM-DNS toggle true");
        // The redirect is used only when its host is non-empty and its type is 7. Clearing
        // redirectHost makes the next call fall back to DNS, while port and type stay until they
        // are overwritten or cleared in connectFailed.
        if(!TextUtils.isEmpty(redirectHost) && redirectApType == 7){
            Address address = new Address(redirectHost, redirectPort, redirectApType);
            setDebugAddress(address, true);
            MDLog.i("MOMOIMCONN", "IM-DNS 410 redirectHost:%s redirectPort:%d  redirectApType:%d" , redirectHost , redirectPort , redirectApType);
            redirectHost = null;
            setDebugAddress(address, true);
            MethodTracer.trace("getAddresses end");
            return address;
        }

        Address address = null;

        // randomport is the default port for every fallback and is also attached to the domain
        // entry.
        int randomport = ImPortProvider.getRandomImPort();

        try {
            address = new Address();
            //因为分两次拿ip，所以多留一格空间
            List<String> resultList = new ArrayList<String>(2);
            //先尝试获取ipv6
            String[] ipv6Array = MDDNSEntrance.getInstance().getIMAps("ap.chat.example", randomport, false, true);
            // Only the first IPv6 answer is kept, and it goes to the front of the list, where it
            // supplies the port.
            if (null != ipv6Array && ipv6Array.length > 0) {
                resultList.add(ipv6Array[0]);
                ipv6Toggle = true;
            }
            //获取ipv4
            String[] ipv4Array = MDDNSEntrance.getInstance().getIMAps("ap.chat.example", randomport, true, false);
            if (null != ipv4Array && ipv4Array.length > 0) {
                resultList.addAll(Arrays.asList(ipv4Array));
                // The domain with randomport is appended last, but only when IPv4 answers exist.
                resultList.add("ap.chat.example" + "," + randomport);
            }

            MDLog.i("MOMOIMCONN", "IM-DNS mmdns return : %s" , resultList);
            StringBuilder hosts = new StringBuilder();
            int port = randomport;
            if (null != resultList && resultList.size() > 0) {
                int i = 0;
                // Each entry is "host,port"; entries that do not split into exactly two parts are
                // skipped but still advance i. For example,
                // ["h1,443","h2,80","ap.chat.example,randomport"] gives hosts
                // "h1,h2,ap.chat.example" and port 443, taken from the first entry only.
                for (String result : resultList) {
                    String[] hostArray = result.split(",");
                    if (hostArray.length == 2) {
                        if (i != 0) {
                            hosts.append(",").append(hostArray[0]);
                        } else {
                            hosts.append(hostArray[0]);
                            try {
                                // A non-numeric port leaves port at randomport.
                                port = Integer.parseInt(hostArray[1]);
                            } catch (NumberFormatException e) {
                                //不处理
                            }
                        }
                    }
                    i++;
                }
            } else {
                // With no DNS answers at all, the bare domain is used with randomport.
                hosts.append("ap.chat.example");
            }
            MDLog.i("MOMOIMCONN", "AddressProvider getAddress from dns  hosts:%s  port:%d" , hosts , port);
            address.setHosts(hosts.toString());
            address.setPort(port);
            address.setType(11);
            setDebugAddress(address, true);
        } catch (Exception e) {
            CrashReporter.reportThrowable(e);
            MDLog.printErrStackTrace("MOMOIMCONN", e);
            address = new Address("ap.chat.example", randomport, 1);
        }

        MethodTracer.trace("getAddresses end");
        return address;
    }

    /**
     * When key_ap_test_switch is 1, replaces the host and port with the stored test values, with
     * the port defaulting to a random IM port; p only chooses which log line is written.
     */
    private void setDebugAddress(Address addres , boolean p){
        int testapswitch = KV.getInt("key_ap_test_switch", 0);
        if(testapswitch == 1){
            String testip = KV.getString("key_ap_test_ip", "ap.chat.example");
            int port = KV.getInt("key_ap_test_port", ImPortProvider.getRandomImPort());
            addres.setHost(testip);
            addres.setPort(port);
            if(p){
                MDLog.i("MOMOIMCONN", "mmdns IM-DNS this connection use dns, testap is: %s:%d" , testip , port);
            }else{
                MDLog.i("MOMOIMCONN", "AddressProvider getAddress from debug : %s:%d" , testip , port);
            }
        }
    }

    @Override
    public void connectFailed(Address address) {
        currentHost = "";
        currentPort = 0;

        // The redirect is cleared only when the failed address matches its host and port, so
        // getAddresses will not offer it again.
        if(TextUtils.equals(redirectHost, address.getHost()) && redirectPort == address.getPort()){
            MDLog.i("MOMOIMCONN", "AddressProvider connect redirect address failed : %s:%d" , address.getHost() , address.getPort());
            redirectHost = null;
            redirectPort = 0;
            redirectApType = 0;
        }else{
            MDLog.i("MOMOIMCONN", "AddressProvider connect address failed : %s:%d" , address.getHost() , address.getPort());
        }
        // The DNS layer is told about failures only while a network is available, so failures with
        // no network at all are not reported to it.
        if(NetworkUtil.isNetworkAvailable()){//过滤掉没有网络的环境，
            MDLog.i("MOMOIMCONN", "mmdns IM-DNS connectFailed: %s:%d" , address.getHost() , address.getPort());
            try{
                MDDNSEntrance.getInstance().onImConnectFailed(address.getHost() , address.getPort());
            }catch(Exception e){
                MDLog.i("MOMOIMCONN" , "MDDNSEntrance onImConnectFailed failed");
            }
        }
        final String host = address.getHost();
        final int port = address.getPort();

        // Diagnostics run from the 5th to the 10th failure in a row; a successful connect resets
        // the count to 0.
        failedCheckCount++;
        if(failedCheckCount<=10 && failedCheckCount >= 5) {
            // checkNet blocks on thread joins, so it runs on TaskExecutor instead of the caller's
            // thread.
            TaskExecutor.execute(2, new Runnable() {
                @Override
                public void run() {
                    checkNet(host, port);
                }
            });
        }
    }

    @Override
    public void connectSuccess(Address address) {
        MDLog.i("MOMOIMCONN", "AddressProvider connect address success : %s:%d" , address.getHost() , address.getPort());
        currentHost = address.getHost();
        currentPort = address.getPort();

        MDLog.i("MOMOIMCONN", "mmdns IM-DNS connectSuccess: %s:%d" , currentHost , currentPort);
        try{
            MDDNSEntrance.getInstance().onIMConnectSuccess(currentHost , currentPort);
        }catch(Exception e){
            MDLog.i("MOMOIMCONN" , "MDDNSEntrance onIMConnectSuccess failed");
        }

        // isFirstConnect is cleared on the first success that happens while isFirstChain is true.
        if (isFirstChain && isFirstConnect) {
            isFirstConnect = false;
        }
        failedCheckCount = 0;
    }

    @Override
    public void saveDirectAddressList(List<Address> list) {

    }

    /**
     * The saved redirect is consumed by the next getAddresses call only if its type is 7.
     */
    @Override
    public void saveDirectAddress(Address address) {
        MDLog.i("MOMOIMCONN", "AddressProvider save address : %s:%d" , address.getHost() , address.getPort());
        redirectHost = address.getHost();
        redirectPort = address.getPort();
        redirectApType = address.getType();
    }

    void setFirstChain(boolean firstChain) {
        this.isFirstChain = firstChain;
    }

    /**
     * Fires AppEvent.onForeground only on a change from background or unknown state, so repeated
     * calls do nothing.
     */
    void onAppEnter() {
        if (isForeground == null || isForeground == false) {
            MDLog.v("MOMOIMCONN", "onAppEnter");
            isForeground = true;
            AppEvent.onForeground();
        }
    }

    /**
     * Fires AppEvent.onBackground only on a change from foreground or unknown state.
     */
    void onAppExit() {
        if (isForeground == null || isForeground == true) {
            MDLog.v("MOMOIMCONN", "onAppExit");
            isForeground = false;
            AppEvent.onBackground();
        }
    }

    /**
     * Persists the index under key_im_lb in KV storage.
     */
    @Override public void saveIMLB(int index) {
        KV.put("key_im_lb", index);
    }

    boolean isFirstChain() {
        return isFirstChain;
    }

    String getCurrentHost() {
        return currentHost;
    }

    int getCurrentPort() {
        return currentPort;
    }

    /**
     * Clears the current address as connectFailed does, but leaves the redirect state and failure
     * counter untouched.
     */
    void release() {
        currentHost = "";
        currentPort = 0;
    }
}
