/*
 * Base for actions that first run a background share request and then act on its result.
 * startShare queues a task under the activity's task tag, and the task asks the share router
 * service for a result string. On success the task calls onShared and then reset. Subclasses store
 * the WebView in share(), report through notifyResult in onShared, and clear the WebView in reset.
 */
package com.talvetra.momo.android.view.share;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.router.share.ShareRouterService;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.task.BaseTask;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.util.WebShareParams;

import info.xudshen.android.appasm.a_2;

import org.json.JSONObject;

/**
 * 异步分享的Action
 * 
 */
public abstract class WebShareAction extends ShareAction{

	protected void reset(){
		
	}

	protected void notifyResult(WebView webView, WebShareParams params, int err, String action, String message) {
		// Nothing is reported when the WebView has been cleared or the page gave no callback name.
		if (webView == null) {
			return;
		}

		if (TextUtils.isEmpty(params.callbackName)) {
			return;
		}

		JSONObject result = new JSONObject();
		try {
			result.put("app", action);
			result.put("status", err);
			result.put("message", message);
		} catch (Exception e) {
			MDLog.i("momo", e.getMessage());
		}
		String res = result.toString();
		// For example, callback onShare, action qq and status 0 produce
		// javascript:onShare('{"app":"qq","status":0,"message":...}'), which calls the page
		// function with the JSON text as a string.
		String url = "javascript:" + params.callbackName + "('" + res + "')";
		webView.loadUrl(url);
	}
	
	protected void startShare(BaseActivity activity, String shareType, WebShareParams params) {
		TaskExecutor.execute(activity.getTaskTag(), new ShareTask(activity, shareType, params));
	}
	
	protected void onShared(String shareType, WebShareParams params, String result){
	}
	
	private class ShareTask extends BaseTask<Object, Object, String>{

		public ShareTask(Activity activity, String shareType, WebShareParams shareParams) {
			super(activity);
			this.shareType = shareType;
			this.shareParams = shareParams;
		}

		String shareType;
		WebShareParams shareParams;
		
		@Override
		protected String executeTask(Object[] params) throws Exception {
			return runTask(params);
		}

		protected String runTask(Object[] params) throws Exception {
			return ((ShareRouterService) a_2.a(ShareRouterService.class)).share(shareType, shareParams);
		}
		
		@Override
		protected void onTaskSuccess(String result) {
			handleResult(result);
		}

		protected void handleResult(String result){
			// onShared must run before reset, because reset clears the WebView that notifyResult
			// needs. A cancelled task resets without reporting.
			super.onTaskSuccess(result);
			onShared(shareType, shareParams, result);
			reset();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			reset();
		}
		
	}
	
}
