/*
 * Shares web content to Alipay contacts. share() keeps the WebView and starts the asynchronous
 * share task. When the task succeeds, onShared either runs an Alipay share or shows an error
 * toast, and reports status 0 or 1 to the page.
 */
package com.talvetra.momo.android.view.share;

import android.text.TextUtils;
import android.webkit.WebView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.plugin.alipay.AlipayManager;
import com.talvetra.momo.util.WebShareParams;

import java.util.Map;

/**
 * 分享到支付宝联系人
 * 
 */
public class AlipayFriendAction extends WebShareAction {

	private WebView webView;
	
	@Override
	protected void reset(){
		webView = null;
	}
	
	@Override
	public void share(BaseActivity activity, WebView webView, final WebShareParams params, Map<String, String> shareKeyMap) {
		// Kept so onShared can call back into the page; reset() clears it once the task finishes.
		this.webView = webView;
		startShare(activity, "alipay_friend", params);

	}

	@Override
	protected void onShared(String shareType, WebShareParams params, String result) {
		if (AlipayManager.getInstance().isSupported()){
			if (TextUtils.isEmpty(params.text)) {
				// With no text, the link URL is passed as the description.
				AlipayManager.getInstance().share(params.title, params.linkUrl, params.linkUrl, params.picUrl);
			} else {
				AlipayManager.getInstance().share(params.title, params.text, params.linkUrl, params.picUrl);
			}
			notifyResult(webView, params, 0, "alipay_friend", "分享成功");
		}else if (AlipayManager.getInstance().isInstalled()){
			Toaster.showWithDuration("您的支付宝不是最新版本", 0);
			notifyResult(webView, params, 1, "alipay_friend", "分享失败");
		}else{
			Toaster.showWithDuration("您还没有安装支付宝", 0);
			notifyResult(webView, params, 1, "alipay_friend", "分享失败");
		}
	}
}
