package com.talvetra.momo.statistics.traffic;

import android.net.TrafficStats;
import android.os.Process;

import com.talvetra.moarch.account.AccountManager;
import com.talvetra.momo.mulog.MULog;
import com.talvetra.momo.mulog.pair.MUPairItem;

/**
 * The app's network traffic by account: when the account changes, the bytes that the app received
 * and sent since the last change are logged for the account that had them, and counting starts
 * anew for the current one.
 */
public class TrafficStatistics {
    private static final TrafficStatistics INSTANCE = new TrafficStatistics();

    private String accountId;
    private long rxBase;
    private long txBase;

    public static TrafficStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void onAccountChanged() {
        int uid = Process.myUid();
        long rx = Math.max(0, TrafficStats.getUidRxBytes(uid));
        long tx = Math.max(0, TrafficStats.getUidTxBytes(uid));
        if (accountId != null) {
            MULog.business("momo-basic").secondLBusiness("Traffic").thirdLBusiness(accountId)
                    .addBodyItem(new MUPairItem("rx", rx - rxBase)).addBodyItem(new MUPairItem("tx", tx - txBase)).commit();
        }
        accountId = AccountManager.getInstance().getCurrentUserId();
        rxBase = rx;
        txBase = tx;
    }

    /** Sends the current account's traffic since the last change to the server. */
    public synchronized void report() {
        int uid = Process.myUid();
        java.util.Map<String, String> p = new java.util.HashMap<>();
        p.put("account", accountId == null ? "" : accountId);
        p.put("rx", String.valueOf(Math.max(0, TrafficStats.getUidRxBytes(uid)) - rxBase));
        p.put("tx", String.valueOf(Math.max(0, TrafficStats.getUidTxBytes(uid)) - txBase));
        try {
            com.talvetra.momo.protocol.http.core.HttpClient.postForJson("https://api.app.example/v1/statistics/traffic", p);
        } catch (Exception e) {
            com.cosmos.mdlog.MDLog.printErrStackTrace("TrafficStatistics", e);
        }
    }
}
