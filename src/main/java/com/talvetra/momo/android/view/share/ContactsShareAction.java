/*
 * Passes the share parameters to the in-app share screen as intent extras and starts it for a
 * result with request code 128. No background task runs and no page callback is made.
 */
package com.talvetra.momo.android.view.share;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.common.activity.CommonShareActivity;
import com.talvetra.momo.util.WebShareParams;

import java.util.Map;

/**
 * 分享到通讯录
 * 
 */
public class ContactsShareAction extends WebShareAction {

	@Override
	public void share(BaseActivity activity, WebView webView, WebShareParams params,
			Map<String, String> shareKeyMap) {
		Intent it = new Intent(activity, CommonShareActivity.class);
		it.putExtra("from_type", 105);
		String title = params.title;
		if (!TextUtils.isEmpty(title)) {
			// For a song or music title, the text after the first full-width colon fills the
			// confirmation message. For example, the prefix followed by X gives a message offering
			// to share X with the %s target, and the screen title becomes a fixed select label.
			// The title extra still carries the original title.
			if (title.contains("分享歌曲：") || title.contains("分享音乐：")) {
				String text = params.title.substring(params.title.indexOf("：") + 1);
				it.putExtra("dialog_msg", "将 " + text
						+ " 分享给:%s?");
				title = "选择";
			}

		}
		it.putExtra("title_string", title);
		it.putExtra("text", params.text);
		it.putExtra("linkurl", params.linkUrl);
		it.putExtra("picurl", params.picUrl);
		it.putExtra("title", params.title);
		it.putExtra("key_msg_from_key", params.fromKey);
		// The three per-target keys are sent only when a key map is given.
		if (shareKeyMap != null) {
			it.putExtra("key_type_friend", shareKeyMap.get("momo_friend"));
			it.putExtra("key_type_discuss", shareKeyMap.get("momo_discuss"));
			it.putExtra("key_type_group", shareKeyMap.get("momo_group"));
		}
		it.putExtra("key_type_web_callback", params.callbackName);
		activity.startActivityForResult(it, 128);
	}

}
