/*
 * Declares topic-feed actions for top, untop, hot, unhot and hide, plus a general feed-changed
 * action, all from the app channel; nothing is registered here.
 */
package com.talvetra.momo.android.broadcast;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.MomoUtils;

/**
 * 广播
 */
public class TopicFeedReceiver extends BaseReceiver {
	public final static String topAction = MomoUtils.getAppChannel() + ".action.topicfeed.top";
	public final static String untopAction = MomoUtils.getAppChannel() + ".action.topicfeed.untop";
	public final static String hotAction = MomoUtils.getAppChannel() + ".action.topicfeed.hot";
	public final static String unhotAction = MomoUtils.getAppChannel() + ".action.topicfeed.unhot";
	public final static String hideAction = MomoUtils.getAppChannel() + ".action.topicfeed.hide";
	/**
	 * Uses .action.feed. rather than .action.topicfeed., so it does not share the other actions'
	 * suffix pattern.
	 */
	public final static String feedChangedAction = MomoUtils.getAppChannel() + ".action.feed.changed";

}
