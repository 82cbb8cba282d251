/*
 * Shares web content to QQ. share() stores the activity and WebView and runs the share task.
 * onShared then reports success to the page and passes the content to the QQ SDK, whose listener
 * only shows toasts.
 */
package com.talvetra.momo.android.view.share;

import android.app.Activity;
import android.webkit.WebView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.mmutil.StringHelper;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.plugin.qq.QqManager;
import com.talvetra.momo.protocol.imjson.util.DebugUtil;
import com.talvetra.momo.util.WebShareParams;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Map;

/**
 * 分享到QQ
 * 
 */
public class QqShareAction extends WebShareAction {

	/**
	 * Both fields are set in share() and cleared by reset() once the task ends.
	 */
	private WebView webView;
	private Activity activity;
	
	@Override
	protected void reset(){
		webView = null;
		activity = null;
	}
	
	@Override
	public void share(BaseActivity activity, WebView webView, WebShareParams params, Map<String, String> shareKeyMap) {
		this.activity = activity;
		this.webView = webView;
		startShare(activity, "qq", params);

	}
	
	@Override
	protected void onShared(String shareType, WebShareParams params, String result) {
		// A null or empty text falls back to the link URL as the summary.
		String text = StringHelper.isEmpty((CharSequence) params.text) ? params.linkUrl : params.text;
		// Status 0 goes to the page before QQ answers, so the page sees success even if the user
		// cancels or QQ reports an error.
		notifyResult(webView, params, 0, "qq", "分享成功");
		QqManager.getInstance().share(params.title, params.picUrl, text,
				params.linkUrl, activity, new IUiListener() {

					@Override
					public void onCancel() {

					}

					@Override
					public void onComplete(Object arg0) {
						Toaster.show("分享成功");
					}

					@Override
					public void onError(UiError err) {
						//只有debug模式下回显示错误信息
						if (DebugUtil.isDebug()) {
							Toaster.show(String.format("only show in debug. code: %d, msg: %s, dmsg: %s", err.errorCode, err.errorMessage,
									err.errorDetail));
						}
					}

					@Override
					public void onWarning(int warnning) {

					}
				});

	}
}
