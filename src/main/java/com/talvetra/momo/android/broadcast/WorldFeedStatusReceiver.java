/*
 * Declares world-feed status actions and overrides registerFilter so that filters go to the
 * in-process LocalBroadcastManager instead of the base class.
 */
package com.talvetra.momo.android.broadcast;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.util.AppEnvironment;

/**
 * 广播
 */
public class WorldFeedStatusReceiver extends BaseReceiver {
	public final static String maxLinesChangeAction = AppEnvironment.instance.getActionPrefix() + ".action.feed.world.max.lines.change";
	public final static String picPosChangeAction = AppEnvironment.instance.getActionPrefix() + ".action.feed.world.pic.pos.change";
	public final static String likeUserListAction = AppEnvironment.instance.getActionPrefix() + ".action.feed.world.like.user.list";


	@Override
	public void registerFilter(IntentFilter filter) {
		// Does not call super.registerFilter; only intents sent through LocalBroadcastManager in
		// this process reach this receiver, not global sendBroadcast calls.
		LocalBroadcastManager.getInstance(AppEnvironment.instance.getContext()).registerReceiver(this, filter);
	}
}
