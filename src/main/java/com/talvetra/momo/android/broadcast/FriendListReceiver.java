package com.talvetra.momo.android.broadcast;

import android.content.Context;
import android.content.Intent;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.util.AppEnvironment;

/**
 * 好友列表变更广播: a friend or fan removed, with "key_momoid" and the relation counts.
 */
public class FriendListReceiver extends BaseReceiver {
    public final static String removeFriendAction = AppEnvironment.instance.getActionPrefix() + ".action.friendlist.removefriend";
    public final static String removeFanAction = AppEnvironment.instance.getActionPrefix() + ".action.friendlist.removefan";

    public FriendListReceiver(Context context) {
        super(context);
        registerActions(removeFriendAction, removeFanAction);
    }

    /** Sends the intent to this app's receivers. */
    public static void broadcast(Intent intent) {
        Context context = AppEnvironment.instance.getContext();
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
