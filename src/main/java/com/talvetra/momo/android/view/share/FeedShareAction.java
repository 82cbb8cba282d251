/*
 * Shares web content to the feed in one of two ways chosen by share mode. Mode 0 runs the
 * asynchronous share task and toasts its result. Mode 1 builds a type 8 feed draft locally and
 * hands it to the feed opener. Any other mode does nothing.
 */
package com.talvetra.momo.android.view.share;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.feed.bean.FeedBean;
import com.talvetra.momo.feed.bean.FeedItemDraft;
import com.talvetra.momo.feed.bean.FeedOpener;
import com.talvetra.momo.share3.data.Resource;
import com.talvetra.momo.util.StringUtils;
import com.talvetra.momo.util.WebShareParams;

import info.xudshen.android.appasm.a_2;

import java.util.Map;

import org.json.JSONObject;

/**
 * 分享速递
 * 
 */
public class FeedShareAction extends WebShareAction {

	private WebView webView;

	@Override
	protected void reset() {
		webView = null;
	}

	@Override
	public void share(BaseActivity activity, WebView webView,
			WebShareParams params, Map<String, String> shareKeyMap) {
		if (params.shareMode == 0) {
			this.webView = webView;
			startShare(activity, "momo_feed", params);
		} else if (params.shareMode == 1) {
			shareToFeed(activity, params);
		}

	}

	/**
	 * 分享到Feed
	 * 
	 * @param activity
	 * @param shareData
	 */
	private void shareToFeed(Activity activity, WebShareParams shareData) {
		// Feed-specific text wins; the general share text is the fallback when it is empty.
		String text = shareData.feedText;
		if (StringUtils.isEmpty(text)) {
			text = shareData.text;
		}
		FeedItemDraft draft = new FeedItemDraft(shareData);
		// set feed type
		FeedBean feedBean = draft.setType(8).toFeedBean(text);
		// A resource JSON that fails to parse is only logged, and the feed still opens without a
		// resource.
		if (!TextUtils.isEmpty(shareData.resourceJson)) {
			try {
				Resource resource = new Resource();
				resource.fromJson(new JSONObject(shareData.resourceJson));
				feedBean.setResource(resource);
			} catch (Exception e) {
				MDLog.printErrStackTrace("feed_resourcetail", e);
			}
		}

		((FeedOpener) a_2.a(FeedOpener.class)).open(activity, feedBean);
	}

	@Override
	protected void onShared(String shareType, WebShareParams params, String result) {
		String message;
		// The toast shows the task's result string when there is one, but the page always receives
		// the fixed success message.
		if (!TextUtils.isEmpty(result)) {
			message = result;
		} else {
			message = "分享成功";
		}
		Toaster.show(message);
		
		notifyResult(webView, params, 0, shareType, "分享成功");
	}
}
