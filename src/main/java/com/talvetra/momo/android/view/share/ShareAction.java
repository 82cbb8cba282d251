package com.talvetra.momo.android.view.share;

import android.webkit.WebView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.util.WebShareParams;

import java.util.Map;

/**
 * 分享的Action
 * 
 */
public abstract class ShareAction {
	
	/**
	 * 进行分享
	 * 
	 * @param activity
	 * @param webView
	 * @param params
	 * @param shareKeyMap
	 */
	public abstract void share(BaseActivity activity, WebView webView, WebShareParams params, Map<String, String> shareKeyMap);
	
}
