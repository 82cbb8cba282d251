/*
 * Binder-side implementation of IMsgSenderService that drives the IM client held in static
 * XServiceX fields. Send methods forward bundles, tasks and packets to XServiceX.imClient and send
 * nothing while it is null or XServiceX.enabled is false. The receiver methods set
 * XServiceX.receiver and wake waiters on XServiceX.lock. disconnect schedules a check that kills
 * this process when ReceiverChecker.isAlive rejects that receiver or authentication has stalled.
 * That check and setUserOnline both lock this binder.
 */
package com.talvetra.momo.android.service;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;
import com.talvetra.im.IMJPacket;
import com.talvetra.im.SendTask;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.ImLogSwitch;
import com.talvetra.momo.im.SendTaskFactory;
import com.talvetra.momo.protocol.imjson.handler.DynamicHandler;
import com.talvetra.momo.protocol.imjson.taskx.ITransportTask;
import com.talvetra.momo.protocol.imjson.taskx.PacketSender;
import com.talvetra.momo.service.bean.IMUser;
import com.talvetra.momo.service.bean.IMessage;
import com.talvetra.momo.util.ImDebugLog;

import java.util.HashSet;
import java.util.Map;

final class MsgSendBinder extends IMsgSenderService.Stub {

    /**
     * Names given a DynamicHandler through sendBundle; adding one again returns -2 until
     * type_remove drops it.
     */
    private HashSet<String> registeredActions = new HashSet<>();


    private XServiceX service;

    MsgSendBinder(XServiceX service) {
        this.service = service;
    }

    /**
     * Returns -2 for a duplicate add or an empty lvs map, otherwise 0, including for a disabled
     * client, a missing _t or an unknown _t, which is ignored.
     */
    @Override
    public int sendBundle(Bundle bundle) {
        if (XServiceX.imClient == null || !XServiceX.enabled) {
            return 0;
        }
        // Gives the bundle this class's loader so getParcelable can unmarshal ITransportTask and
        // IMessage, which arrived over Binder.
        bundle.setClassLoader(getClass().getClassLoader());
        String sceneType = bundle.getString("_t");
        String action = bundle.getString("_");
        if (sceneType == null) {
            return 0;
        }
        MDLog.e("XServiceX", "receiveBundle %s %s", sceneType, action);
        switch (sceneType) {
            case "type_add":
                if (registeredActions.contains(action)) {
                    return -2;
                }
                registeredActions.add(action);
                XServiceX.imClient.registerActionHandler(action, new DynamicHandler(service));
                break;
            case "type_remove":
                registeredActions.remove(action);
                XServiceX.imClient.removeActionHandler(action);
                break;
            case "type_send_task":
                ITransportTask task = bundle.getParcelable("_data");
                if (XServiceX.imClient == null || !XServiceX.enabled) {
                    break;
                }
                XServiceX.imClient.send(task);
                break;
            case "type_send_message":
                IMessage message = bundle.getParcelable("_data");
                SendTask sendMessageTask = SendTaskFactory.getInstance().createSendTask(message);
                XServiceX.imClient.send(sendMessageTask);
                break;
            case "imj_send_lvs":
                // "lvs" must be a Serializable Map of String to Long. "isBusi" chooses the
                // notifier and defaults to the sync one.
                Map<String, Long> lvs = (Map<String, Long>) bundle.getSerializable("lvs");
                // A missing or empty map returns -2 before either notifier runs.
                if (lvs == null || lvs.isEmpty()) {
                    return -2;
                }
                boolean isBusi = bundle.getBoolean("isBusi", false);
                if (isBusi) {
                    MsgSavedNotifier.notifyBusiMsgsSaved(lvs);
                } else {
                    MsgSavedNotifier.notifySyncMsgsSaved(lvs);
                }
                break;
        }
        return 0;
    }

    /**
     * Returns the reply from PacketSender.sendForResult, or null when the client is missing or
     * disabled or when sending throws, since the exception is only logged.
     */
    @Override
    public IMJPacket sendPacketForResult(int sceneType, IMJPacket packet, int tryTime, boolean highLevel) {
        IMJPacket result = null;
        if (XServiceX.imClient == null || !XServiceX.enabled) {
            return null;
        }
        try {
            MDLog.v("XServiceX", "MsgSendBinder type:%d, timeout:%d, retry:%b, get : %s ", sceneType, tryTime, highLevel, packet);
            result = PacketSender.sendForResult(XServiceX.imClient, packet, sceneType, tryTime, highLevel);
        } catch (Exception e) {
            MDLog.printErrStackTrace("XServiceX", e, "put error");
        }
        return result;
    }

    /**
     * PacketDispatcher dispatches packets only while this shared level is 1.
     */
    @Override
    public void setLimit(int level) {
        ImLogSwitch.logLevel = level;
    }

    @Override
    public void sendPacket(int sceneType, IMJPacket packet, boolean highLevel) {
        MDLog.d("XServiceX", "MsgSendBinder post : %s, type:%d, resend:%b", packet, sceneType, highLevel);
        if (XServiceX.imClient == null || !XServiceX.enabled) {
            return;
        }
        PacketSender.post(XServiceX.imClient, packet, sceneType, highLevel);
    }

    /**
     * Goes through unregisterReceiver, which is what stores the receiver and wakes the waiting
     * threads.
     */
    @Override
    public void registerReceiver(IMsgReceiver receiver) throws RemoteException {
        unregisterReceiver(receiver);
    }

    /**
     * True hands the user to service.goOnline and false ends this process with killProcess;
     * exceptions are logged rather than returned to the caller.
     */
    @Override
    public void setUserOnline(boolean online, IMUser user) {
        MDLog.i("XServiceX", "MsgSendBinder setOnline : online(%b) user(%s)", online, user == null ? null : user.getId());

        ImDebugLog.log("AIDL setOnline isOnline:" + online);

        synchronized (this) {

            try {
                if (online) {
                    service.goOnline(user);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    service.shutdown();
                }

            } catch (Exception e) {
                MDLog.printErrStackTrace("XServiceX", e, "set online error");
            }
        }
    }

    @Override
    public boolean isRunning() {
        return XServiceX.imAuthed;
    }

    /**
     * Returns service.warnString and logs it under TipWarn only when it is non-empty.
     */
    @Override
    public String getSessionId() {
        if (!TextUtils.isEmpty(service.warnString))
            MDLog.i("TipWarn", "MsgSendBinder getWarnString : %s", service.warnString);
        return service.warnString;
    }

    /**
     * Stores any receiver, null included, then wakes all waiters on XServiceX.lock, but only when
     * XServiceX.started and the receiver are both non-null.
     */
    @Override
    public void unregisterReceiver(IMsgReceiver receiver) {
        XServiceX.receiver = receiver;
        if (XServiceX.started != null && XServiceX.receiver != null) {
            synchronized (XServiceX.lock) {
                XServiceX.lock.notifyAll();
            }
        }
    }

    @Override
    public void connect() {

    }

    /**
     * Gives two lines; for example, host h and port 8080 while authed yield h:8080, a newline,
     * isAuth:true and a final newline.
     */
    @Override
    public String getToken() {
        StringBuilder b = new StringBuilder();
        b.append(service.connector.getCurrentHost());
        b.append(":").append(service.connector.getCurrentPort());
        b.append("\n");
        b.append("isAuth:").append(XServiceX.imAuthed).append("\n");
        return b.toString();
    }

    /**
     * Clears the shared receiver whatever the argument; the check scheduled by disconnect reads
     * that field.
     */
    @Override
    public void addReceiver(IMsgReceiver receiver) {
        XServiceX.receiver = null;
    }

    @Override
    public String getVersion() {
        return "";
    }

    /**
     * Returns this process's id, the same process that setUserOnline and disconnect kill.
     */
    @Override
    public int getQueueSize() {
        return android.os.Process.myPid();
    }


    /**
     * Returns at once; the check runs later under this binder's lock and ends either in release
     * and kill or in service.keepAlive.
     */
    @Override
    public void disconnect() {
        MDLog.d("XServiceX", "MsgSendBinder watchImStatus");

        TaskExecutor.execute(2, new Runnable() {
            @Override
            public void run() {
                synchronized (MsgSendBinder.this) {
                    // the receiver in the main process is gone: release and kill this process
                    if (!ReceiverChecker.isAlive(XServiceX.receiver)) {
                        MDLog.i("XServiceX", "MsgSendBinder watchImStatus release");
                        // A failure to log the event is swallowed so release and the kill still
                        // happen.
                        try {
                            com.talvetra.momo.util.report.CrashReporter.logEvent("Event_RELEASE_REBOOT");
                        } catch (Throwable e) {

                        }
                        service.release();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        service.shutdown();
                        return;
                    }

                    // Math.abs keeps the gap non-negative even when lastAuthTime is ahead of the
                    // clock. For example, no auth, retryCount 6 and a positive lastAuthTime 20
                    // minutes old give 1,200,000 ms, over the 900,000 ms limit, so the service is
                    // released and the process killed.
                    long duration = Math.abs(System.currentTimeMillis() - MsgSendBinder.this.service.lastAuthTime);
                    MDLog.i("XServiceX", "MsgSendBinder watchImStatus imjAuthed=%b, retryCount=%d, duration=%d", XServiceX.imAuthed, MsgSendBinder.this.service.retryCount, duration);

                    // still not authed after many retries for over 15 minutes: restart the process
                    if (!XServiceX.imAuthed && MsgSendBinder.this.service.retryCount > 5 &&
                            MsgSendBinder.this.service.lastAuthTime > 0 && duration > 15L * 60 * 1000) {
                        MDLog.i("XServiceX", "MsgSendBinder watchImStatus restart im process");
                        MsgSendBinder.this.service.release();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        MsgSendBinder.this.service.keepAlive();
                    }
                }
            }
        });
    }

    @Override
    public void pause() {
        service.connector.onAppEnter();
    }

    @Override
    public void resume() {
        service.connector.onAppExit();
    }
}
