/*
 * Static registry that maps share type strings to action classes and creates a new instance on
 * each call.
 */
package com.talvetra.momo.android.view.share;

import com.cosmos.mdlog.MDLog;

import java.util.HashMap;

/**
 * 分享的Action管理器
 * 
 */
public class ShareActionManager {

	private static final HashMap<String, Class<? extends ShareAction>> actionClasses = new HashMap<String, Class<? extends ShareAction>>();

	static {
		// For the task-based actions, each key matches the type that action passes to startShare.
		actionClasses.put("alipay_friend", AlipayFriendAction.class);
		actionClasses.put("browser", BrowserShareAction.class);
		actionClasses.put("momo_feed", FeedShareAction.class);
		actionClasses.put("momo_contacts", ContactsShareAction.class);
		actionClasses.put("qq", QqShareAction.class);
		actionClasses.put("qzone", QzoneShareAction.class);
		actionClasses.put("weixin_friend",WeixinFriendShareAction.class);
		actionClasses.put("weixin", WeixinShareAction.class);

	}

	public static ShareAction create(String shareType) {
		Class<? extends ShareAction> cls = actionClasses.get(shareType);
		// An unknown type returns null. A failed reflective instantiation also returns null; it
		// needs a public no-argument constructor, and the exception is only logged.
		if (cls != null) {
			try {
				return cls.newInstance();
			} catch (Exception e) {
				MDLog.printErrStackTrace("ShareActionManager", e);
			}
		}
		return null;
	}

	
}
