/*
 * Runs a background thread that pings the server with "PI" request packets and watches for
 * replies. The run loop sends a ping, then waits on a shared lock and condition until matchReceive
 * flags an ack or the interval runs out. On an ack it sleeps one interval. Without one, it sends a
 * probe and waits up to 10 seconds, and reports error -105 to the connection if the probe also
 * goes unanswered. Replies can change the ping interval and the timeout. stopKeepAlive clears
 * running and wakes the waiting thread.
 */
package com.talvetra.momo.ad.keepalive;

import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.router.momo.AppInfoService;
import com.talvetra.commonim.ReceiveListener;
import com.talvetra.commonim.packet.InPacket;
import com.talvetra.commonim.packet.ProbePacket;
import com.talvetra.commonim.packet.RequestPacket;
import com.talvetra.commonim.conn.Connection;
import com.talvetra.momo.quickchat.common.QuickChatUtil;
import com.talvetra.momo.util.IdGenerator;

import info.xudshen.android.appasm.a_2;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public abstract class KeepAliveHandler extends Thread implements ReceiveListener {
    private Lock lock = null;
    private Condition wakeCondition = null;
    /**
     * Read by the loops in run and sendProbe and cleared by stopKeepAlive, which ends the thread
     * after its current wait or sleep.
     */
    private boolean running = true;
    private boolean ackReceived;
    private boolean probeAcked;

    /**
     * Seconds to wait for a ping ack and to sleep after one, defaulting to 5. matchReceive may
     * replace it from the "keepalive_time" field.
     */
    private int keepAliveIntervalSec = 5;
    private long lastAckSeconds;
    /**
     * When more than this many seconds pass since the last ack, onTimeout is called at the top of
     * the next loop. matchReceive may replace it from "keepalive_timeout".
     */
    private int timeoutSeconds = 30;

    private Connection connection;
    private String roomId;
    private String business;

    /**
     * These are static, so every instance shares them, and constructing a new handler resets both
     * to 0.
     */
    public static long lastSendTime = 0;
    public static long lastReceiveTime = 0;

    /**
     * Creates a new keep-alive thread.
     */
    public KeepAliveHandler(Connection connection, String roomId, String business) {
        super("QChatKeepAliveHandler");
        this.connection = connection;
        this.roomId = roomId;
        this.lock = new ReentrantLock();
        this.wakeCondition = lock.newCondition();
        lastSendTime = 0;
        lastReceiveTime = 0;
        this.business = business;
    }

    public abstract int getMediaStatus(String business);

    public abstract int getServerType(String business);

    public Map<String, String> getExtraParams(String business) {
        return null;
    }

    private void putExtras(RequestPacket packet) {
        Map<String, String> extraParams = getExtraParams(business);
        if (extraParams != null && !extraParams.isEmpty()) {
            for (String key : extraParams.keySet()) {
                try {
                    packet.put(key, extraParams.get(key));
                } catch (JSONException ignored) {

                }
            }
        }
    }

    public abstract void onTimeout(String business);


    /**
     * Called when a keep-alive ack is received.
     */
    public abstract void onKeepAliveAck(String business, InPacket packet);

    /**
     * 发送Probe包
     */
    private void sendProbe() throws Exception {
        ProbePacket sendPacket = new ProbePacket();
        connection.sendPacket(sendPacket);
        MDLog.i("common-im", "sendProbePacket");
        lock.lock();

        try {
            // Bounds the probe wait to 10 seconds. awaitNanos returns the time remaining, so
            // spurious wakeups keep shrinking the same budget instead of restarting it.
            long nanos = TimeUnit.SECONDS.toNanos(10L);
            while (running && !probeAcked) {
                if (nanos <= 0) {
                    break;
                }
                nanos = wakeCondition.awaitNanos(nanos);
            }
            // The error is raised only if the thread is still running, so a stop during the wait
            // does not trigger a reconnect.
            if (running && !probeAcked) {
                MDLog.i("common-im", "sendProbePacket failed 重连");
                connection.onError(-105, null, null);
            } else if (probeAcked) {
                MDLog.i("common-im", "sendProbePacket success");
            }
        } finally {
            lock.unlock();
        }
    }


    /**
     * Always claims the packet. A ProbePacket only marks the probe as answered. Any other packet
     * counts as a ping ack: it refreshes lastAckSeconds and may update the interval and timeout.
     * Signalling the condition under the lock wakes whichever wait is active in run or sendProbe.
     */
    public boolean matchReceive(InPacket packet) throws Exception {
        lastReceiveTime = System.currentTimeMillis();
        lock.lock();
        try {
            if (packet instanceof ProbePacket) {
                probeAcked = true;
            } else {
                lastAckSeconds = currentSeconds();
                ackReceived = true;
                // If a field is absent, the current value is kept as the default, so only fields
                // the server sends change the timing.
                keepAliveIntervalSec = packet.optInt("keepalive_time", keepAliveIntervalSec);
                timeoutSeconds = packet.optInt("keepalive_timeout", timeoutSeconds);
                onKeepAliveAck(business, packet);
            }
            wakeCondition.signal();
        } finally {
            lock.unlock();
        }
        return true;
    }

    private long currentSeconds() {
        // Converts the monotonic nanoTime into whole seconds, so 12_500_000_000 ns becomes 12.
        // Wall-clock changes do not affect timeout checks.
        return System.nanoTime() / (int) Math.pow(10, 9);
    }

    public void stopKeepAlive() {
        running = false;
        // tryLock avoids blocking the caller. If the lock is busy, the signal is skipped and the
        // waiting loop sees running as false once its timed wait returns.
        if (lock.tryLock()) {
            try {
                wakeCondition.signal();
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void run() {
        try {
            lastAckSeconds = currentSeconds();
            while (running) {
                // With the default 30-second timeout, an ack at second 100 and a check at second
                // 131 gives 31 > 30, so onTimeout runs. The loop still continues while running is
                // true.
                if ((currentSeconds() - lastAckSeconds) > timeoutSeconds) {
                    onTimeout(business);

                    MDLog.e("common-im", "已经超过最大容忍的超时时间，断开并退出");
                }
                RequestPacket packet = new RequestPacket();
                packet.setAction("PI");
                packet.setBusiness(business);
                packet.setRoomId(roomId);
                packet.setId(IdGenerator.nextId());
                packet.put("mediaStatus", getMediaStatus(business));
                packet.put("server_type", getServerType(business));
                packet.put("ct", "android");
                packet.put("cv", ((AppInfoService) a_2.a(AppInfoService.class)).getClientVersion());
                putExtras(packet);
                // The flags are cleared before sending, so an ack processed right after the send
                // is not wiped out by a later reset.
                ackReceived = false;
                probeAcked = false;
                connection.sendPacket(packet);
                lastSendTime = System.currentTimeMillis();
                lock.lock();
                try {
                    long nanos = TimeUnit.SECONDS.toNanos(keepAliveIntervalSec);
                    while (running && !ackReceived) {
                        if (nanos <= 0) {
                            break;
                        }
                        nanos = wakeCondition.awaitNanos(nanos);
                    }
                } finally {
                    lock.unlock();
                }

                // A missed ping ack is reported for "QCHAT" rooms and then checked with a probe.
                // The probe waits up to 10 seconds and starts no sleep of its own.
                if (!ackReceived) {
                    if (TextUtils.equals("QCHAT", business)) {
                        QuickChatUtil.onKeepAliveLost(roomId);
                    }
                    sendProbe(); //发送Probe
                } else {
                    // After an ack the thread sleeps the full interval. With the default 5 seconds
                    // that is 5000 ms on top of the time spent waiting for the ack.
                    sleep(keepAliveIntervalSec * 1000); //sleep time
                }
            }
        } catch (InterruptedException e) {
            MDLog.printErrStackTrace("common-im", e);
        } catch (Exception e) {
            MDLog.printErrStackTrace("common-im", e);
            connection.onError(-105, "KeepAliveError", e);
        }
    }

}
