/*
 * Shares to WeChat friends after the share task completes. It prefers an app-message share, then a
 * titled web-page share, and otherwise shows why WeChat cannot be used. Each branch reports a
 * status to the page.
 */
package com.talvetra.momo.android.view.share;

import android.text.TextUtils;
import android.webkit.WebView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.plugin.weixin.WeixinManager;
import com.talvetra.momo.util.WebShareParams;

import java.util.Map;

/**
 * 分享到微信Friend
 * 
 */
public class WeixinFriendShareAction extends WebShareAction {

	private WebView webView;
	
	@Override
	protected void reset(){
		webView = null;
	}
	
	@Override
	public void share(BaseActivity activity, WebView webView, WebShareParams params, Map<String, String> shareKeyMap) {
		this.webView = webView;
		startShare(activity, "weixin_friend", params);
	}
	
	@Override
	protected void onShared(String shareType, WebShareParams params, String result) {
		// The app-message path needs both params marked as an app message and a WeChat that
		// supports it; otherwise the web-page path is tried.
		if (params.isAppMessage() && WeixinManager.getInstance().isSupportAppMessage()){
			WeixinManager.getInstance().shareAppMessage(params);
			notifyResult(webView, params, 0, "weixin_friend", "分享成功");
		}else if (WeixinManager.getInstance().isSupported()){
			if (TextUtils.isEmpty(params.text)) {
				WeixinManager.getInstance().shareWebPageWithTitle(params.linkUrl, params.linkUrl, params.picUrl, params.title);
			} else {
				WeixinManager.getInstance().shareWebPageWithTitle(params.linkUrl, params.text, params.picUrl, params.title);
			}
			notifyResult(webView, params, 0, "weixin_friend", "分享成功");
		}else if (WeixinManager.getInstance().isInstalled()){
			// Installed but unsupported gives status 1 with an outdated-version toast; not
			// installed gives status 1 with a different toast.
			Toaster.showWithDuration("您的微信不是最新版本", 0);
			notifyResult(webView, params, 1, "weixin_friend", "分享失败");
		}else{
			Toaster.showWithDuration("您还没有安装微信", 0);
			notifyResult(webView, params, 1, "weixin_friend", "分享失败");
		}
	}
	

}
