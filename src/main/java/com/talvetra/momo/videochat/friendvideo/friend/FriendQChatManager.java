package com.talvetra.momo.videochat.friendvideo.friend;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.momo.videochat.friendvideo.single.engine.VideoChatEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The friend video or voice call: one call at a time, inviting (the caller waits for the answer),
 * connecting (the channel is being joined) and connected, until it is hung up. Screens that show
 * the call listen through FriendQChatCallback.
 */
public class FriendQChatManager {
    private static final int STATE_IDLE = 0;
    private static final int STATE_INVITING = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final Object TIMER_TAG = new Object();
    private static final List<FriendQChatCallback> callbacks = new CopyOnWriteArrayList<>();
    private static volatile FriendQChatManager instance;

    private volatile int state = STATE_IDLE;

    /** The current call's manager, null when no call was started or the last one was released. */
    public static FriendQChatManager getInstance() {
        return instance;
    }

    /**
     * Starts a call: the caller invites and waits for the answer, the called side has answered and
     * connects at once.
     */
    public static synchronized FriendQChatManager startCall(FriendQChatInfo info) {
        FriendQChatManager manager = new FriendQChatManager();
        instance = manager;
        FriendQChatSession.start(info);
        manager.state = info.isInviter ? STATE_INVITING : STATE_CONNECTING;
        VideoChatEngine.getInstance().joinChannel();
        for (FriendQChatCallback callback : callbacks) {
            callback.onCallStarted();
        }
        return manager;
    }

    /** The called side answered the caller's invitation. */
    public void onAnswered() {
        if (state != STATE_INVITING) {
            return;
        }
        state = STATE_CONNECTING;
        for (FriendQChatCallback callback : callbacks) {
            callback.onAnswered();
        }
    }

    /** Both sides are in the channel: the call's time starts. */
    public void onConnected() {
        if (state != STATE_CONNECTING) {
            return;
        }
        state = STATE_CONNECTED;
        FriendQChatSession.onConnected();
        tick();
    }

    private void tick() {
        MainThreadExecutor.postDelayed(TIMER_TAG, () -> {
            if (state == STATE_CONNECTED && instance == this) {
                for (FriendQChatCallback callback : callbacks) {
                    callback.onTimeUpdate(FriendQChatSession.getChatDuration());
                }
                tick();
            }
        }, 1000);
    }

    /** Ends the call for the reason (a FriendQChatReason). */
    public void hangUp(int reason) {
        MDLog.i("FriendQuickChat", "hang up, reason " + reason);
        finish();
    }

    private void finish() {
        if (state == STATE_IDLE) {
            return;
        }
        state = STATE_IDLE;
        MainThreadExecutor.cancelAllRunnables(TIMER_TAG);
        for (FriendQChatCallback callback : callbacks) {
            callback.onChatEnd(null);
        }
    }

    public static boolean isInCall() {
        FriendQChatManager manager = instance;
        return manager != null && manager.state != STATE_IDLE;
    }

    public static boolean isChatting() {
        return isInCall();
    }

    public static boolean isInviting() {
        FriendQChatManager manager = instance;
        return manager != null && manager.state == STATE_INVITING;
    }

    public static boolean isConnecting() {
        FriendQChatManager manager = instance;
        return manager != null && manager.state == STATE_CONNECTING;
    }

    public static boolean isConnected() {
        FriendQChatManager manager = instance;
        return manager != null && manager.state == STATE_CONNECTED;
    }

    /** Ends the current call, if one is on. */
    public static void endCall() {
        FriendQChatManager manager = instance;
        if (manager != null) {
            manager.finish();
        }
    }

    /** Drops the ended call and its session. */
    public static synchronized void release() {
        endCall();
        instance = null;
        FriendQChatSession.clear();
    }

    public static void addCallback(FriendQChatCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeCallback(FriendQChatCallback callback) {
        callbacks.remove(callback);
    }
}
