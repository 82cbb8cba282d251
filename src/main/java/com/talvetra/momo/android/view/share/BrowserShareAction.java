/*
 * Opens the share link in a browser. Nothing happens for a null or empty link, and no result is
 * ever reported to the page.
 */
package com.talvetra.momo.android.view.share;

import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.util.WebShareParams;

import java.util.Map;

/**
 * 分享到Browser
 * 
 */
public class BrowserShareAction extends WebShareAction {

	@Override
	public void share(BaseActivity activity, WebView webView, WebShareParams params, Map<String, String> shareKeyMap) {
		if (!TextUtils.isEmpty(params.linkUrl)) {
			Intent it = new Intent(Intent.ACTION_VIEW, Uri
					.parse(params.linkUrl));
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// An application id lets the browser reuse one window for links carrying the same id;
			// the app channel serves as that id.
			it.putExtra(Browser.EXTRA_APPLICATION_ID, MomoUtils.getAppChannel());
			activity.startActivity(it);
		}

	}

}
