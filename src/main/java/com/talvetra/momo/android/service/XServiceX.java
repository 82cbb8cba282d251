package com.talvetra.momo.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cosmos.mdlog.MDLog;
import com.talvetra.im.ChainReporter;
import com.talvetra.im.IMJClient;
import com.talvetra.im.IMJPacket;
import com.talvetra.momo.protocol.imjson.IMJConnectionHolder;
import com.talvetra.momo.service.bean.IMUser;

import org.json.JSONException;

import java.util.Date;

/**
 * The IM process's service. Bound, it hands out MsgSendBinder; going online connects the IM
 * client to the address that MyAddressProvider gives and signs the user in. While it runs, it
 * answers DeamonXService's "xservice.foreground" request with "deamonxservice.foreground".
 */
public class XServiceX extends Service {
    public static volatile IMJClient imClient;
    public static volatile boolean enabled = true;
    public static volatile boolean imRunning;
    public static volatile boolean imAuthed;
    public static volatile IMsgReceiver receiver;
    public static volatile Date started;
    public static final Object lock = new Object();

    volatile String warnString;
    final MyAddressProvider connector = new MyAddressProvider();
    volatile long lastAuthTime;
    volatile int retryCount;
    private IMUser user;

    private final BroadcastReceiver foregroundRequest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(XServiceX.this).sendBroadcast(new Intent("deamonxservice.foreground"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        started = new Date();
        LocalBroadcastManager.getInstance(this).registerReceiver(foregroundRequest, new IntentFilter("xservice.foreground"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(foregroundRequest);
        release();
        started = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MsgSendBinder(this);
    }

    /** Creates the IM client on first use, connects and signs the user in. */
    synchronized void goOnline(IMUser user) {
        this.user = user;
        if (imClient == null) {
            imClient = new IMJClient(connector, new ConnectEventLogReporter(this), new ExceptionReporterImpl());
            IMJConnectionHolder.set(imClient);
        }
        imRunning = true;
        authenticate();
    }

    private void authenticate() {
        ChainReporter chain = new ChainLogReporter(this);
        String traceId = user.getId() + "_" + System.currentTimeMillis();
        chain.start(traceId);
        chain.startStep("connect", traceId);
        boolean connected = imClient.connect();
        chain.endStep("connect", traceId);
        if (!connected) {
            retryCount++;
            chain.end(traceId);
            return;
        }
        chain.startStep("auth", traceId);
        IMJPacket auth = new IMJPacket();
        auth.setAction("auth");
        try {
            auth.put("momoid", user.getId());
            IMJPacket reply = imClient.sendForResult(auth, 10000);
            imAuthed = reply != null && reply.optInt("ec", -1) == 0;
            warnString = reply == null ? null : reply.optString("em", null);
        } catch (JSONException | InterruptedException e) {
            imAuthed = false;
        }
        chain.endStep("auth", traceId);
        chain.end(traceId);
        if (imAuthed) {
            lastAuthTime = System.currentTimeMillis();
            retryCount = 0;
        } else {
            retryCount++;
        }
        MDLog.i("XServiceX", "auth %s: %b", user.getId(), imAuthed);
    }

    /** Reconnects and signs in again when the connection dropped; else pings the server. */
    synchronized void keepAlive() {
        if (imClient == null || user == null) {
            return;
        }
        if (!imClient.isConnected() || !imAuthed) {
            authenticate();
            return;
        }
        IMJPacket ping = new IMJPacket();
        ping.setAction("ping");
        imClient.post(ping);
    }

    /** Drops the connection and the signed-in state. */
    synchronized void release() {
        imAuthed = false;
        imRunning = false;
        if (imClient != null) {
            imClient.close();
        }
        connector.release();
    }

    synchronized void shutdown() {
        release();
        imClient = null;
        IMJConnectionHolder.set(null);
        stopSelf();
    }
}
