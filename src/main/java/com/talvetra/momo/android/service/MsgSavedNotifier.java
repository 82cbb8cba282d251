/*
 * Forwards notices that sync or business messages were saved to the IM client held in XServiceX,
 * either singly by event id and sequence id or in bulk as a map. Each call is dropped without
 * effect unless that client exists and the running flag is set.
 */
package com.talvetra.momo.android.service;

import java.util.Map;

public class MsgSavedNotifier {
    public static void notifySyncMsgSaved(String eventId, long longSeqId) {
        if (XServiceX.imClient != null && XServiceX.imRunning) {
            XServiceX.imClient.notifySyncMsgSaved(eventId, longSeqId);
        }
    }

    public static void notifySyncMsgsSaved(Map<String, Long> map) {
        if (XServiceX.imClient != null && XServiceX.imRunning) {
            XServiceX.imClient.notifySyncMsgSaved(map);
        }
    }

    public static void notifyBusiMsgSaved(String eventId, long longSeqId) {
        if (XServiceX.imClient != null && XServiceX.imRunning) {
            XServiceX.imClient.notifyBusiMsgSaved(eventId, longSeqId);
        }
    }

    public static void notifyBusiMsgsSaved(Map<String, Long> map) {
        if (XServiceX.imClient != null && XServiceX.imRunning) {
            XServiceX.imClient.notifyBusiMsgSaved(map);
        }
    }
}
