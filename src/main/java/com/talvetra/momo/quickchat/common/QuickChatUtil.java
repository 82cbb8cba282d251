package com.talvetra.momo.quickchat.common;

import com.cosmos.mdlog.MDLog;

/** Helpers of the quick-chat rooms. */
public class QuickChatUtil {
    /** A room's keep-alive went unanswered: logged, as the room's connection then probes. */
    public static void onKeepAliveLost(String roomId) {
        MDLog.w("QuickChat", "keep-alive lost, room %s", roomId);
    }
}
