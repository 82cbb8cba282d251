/*
 * Shows a CommonDialog that hosts a WebView with a loading indicator and a 140 dp minimum height.
 * The constructor inflates the layout and configures the WebView: JavaScript on, no cache,
 * single-column layout, and a client that shows the indicator while a page loads, hides it when
 * the page finishes or fails, and toasts a network or server message on error. The two factory
 * methods add one or two buttons and load the url if one is given; an exception during setup is
 * logged, toasted and rethrown as a plain Exception. If the rendering process goes away, the
 * WebView is removed and destroyed, after which loadUrl only records the url.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.BaseWebChromeClient;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.R;
import com.talvetra.momo.crash.CrashLog;
import com.talvetra.momo.mulog.MULog;
import com.talvetra.momo.mulog.pair.MUPairItem;
import com.talvetra.momo.protocol.http.UrlHelper;
import com.talvetra.momo.util.StringUtils;

import talvetra.com.mklibrary.core.utils.WebSettingsHelper;
import talvetra.com.mklibrary.momitor.MonitorReporter;
import talvetra.com.mklibrary.momitor.event.MonitorEvent;

public class WebViewDialog extends CommonDialog {
	
	/**
	 * Set to null once the renderer is gone and the view destroyed; every use below checks for
	 * null first.
	 */
	private WebView	webView  = null;
	
	private View 	 loadingIndicator = null;
	private View     rootView = null;

	/**
	 * The last url given to loadUrl, kept even when no WebView is left; the renderer-crash log
	 * reports it.
	 */
	private String currentUrl = "";

	public WebViewDialog(Context context) {
		super(context);
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_webview, null);
		setContentView(rootView);
		webView =  (WebView) rootView.findViewById(com.talvetra.momo.android.R.id.webview);
		loadingIndicator = rootView.findViewById(R.id.loading_indicator);
		setupWebView();
		setMinHeightDp(140);
	}

	/**
	 * create a webview content dialog
	 * which has two buttons
	 */
	public static WebViewDialog createWithTwoButtons(
			Context ctx, 
			String url, 
			CharSequence title, 
			CharSequence cancelMsg,
			DialogInterface.OnClickListener onConfirmListener,
			DialogInterface.OnClickListener onCancelListener) throws Exception {
		try {
			WebViewDialog dialog = new WebViewDialog(ctx);
			// The title text labels the left button, which gets the confirm listener; the right
			// button gets the cancel text and listener.
			dialog.setButton(CommonDialog.INDEX_LEFT, title, onConfirmListener);
			dialog.setButton(CommonDialog.INDEX_RIGHT, cancelMsg, onCancelListener);
			if (!StringUtils.isEmpty(url)) {
				dialog.loadUrl(url);
            }
			return dialog;
		} catch (Exception e) {
			MDLog.printErrStackTrace("momo",e);
			Toaster.show(R.string.system_webview_init_error);
			throw new Exception("webview init failed");
		}
	}

	/**
	 * create a webview content dialog
	 * which only have one button
	 */
	public static WebViewDialog createWithConfirm(Context ctx,
			String url,final DialogInterface.OnClickListener onClickListener) throws Exception {
		try {
			WebViewDialog dialog = new WebViewDialog(ctx);
			// Only the right button is set, labelled with the confirm string.
			dialog.setButton(CommonDialog.INDEX_RIGHT, ctx.getString(com.talvetra.momo.android.R.string.dialog_btn_confim),
					onClickListener);
			if (!StringUtils.isEmpty(url)) {
				dialog.loadUrl(url);
            }
			return dialog;
		} catch (Exception e) {
			MDLog.printErrStackTrace("momo",e);
			Toaster.show(R.string.system_webview_init_error);
			throw new Exception("webview init failed");
		}
	}

	/**
	 * 初始化webview配置
	 */
	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		// No cache is used, so each load of a page fetches it again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		settings.setJavaScriptEnabled(true);
		WebSettingsHelper.configure(settings);
		
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		webView.setWebChromeClient(new BaseWebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view,String url) {
				super.onPageFinished(view,url);
				if(null != loadingIndicator){
					loadingIndicator.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageStarted(WebView view,String url,Bitmap favicon) {
				super.onPageStarted(view,url,favicon);
				if(null != loadingIndicator){
					loadingIndicator.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
					//handle the error event
				if(errorCode==WebViewClient.ERROR_HOST_LOOKUP){
					Toaster.show(R.string.errormsg_network_unfind);
				}else{
					Toaster.show(R.string.errormsg_server);
				}
				if(null != loadingIndicator){
					loadingIndicator.setVisibility(View.GONE);
				}
			}

			/**
			 * Handles the loss of the WebView rendering process: reports it, removes and destroys the WebView.
			 */
			@Override
			public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
				// didCrash is false when the system ended the renderer rather than a crash, and
				// that case is only reported to the monitor.
				if (!detail.didCrash()) {
					MonitorReporter.report(MonitorEvent.create(buildLogTag(),"System killed the WebView rendering process for out of memory, RendererPriority: " + detail.rendererPriorityAtExit()));

					if (webView != null) {
						ViewParent parent = webView.getParent();
						// The WebView is destroyed only when it still has a ViewGroup parent;
						// otherwise the field keeps the view.
						if (parent instanceof ViewGroup) {
							((ViewGroup) parent).removeView(webView);
							webView.destroy();
							webView = null;
						}
					}

					// Return true to prevent the application from being killed.
					return true;
				}

				// Renderer 发生crash，记录日志
				MonitorReporter.report(MonitorEvent.create(buildLogTag(),"The WebView rendering process crashed! RendererPriority: " + detail.rendererPriorityAtExit()));
				// Only the crash path also writes a business log entry with the current url and
				// renderer priority.
				MULog.business("momo-web")
						.secondLBusiness("MAlertWebviewDialog_RenderCrash")
						.addBodyItem(MUPairItem.url(currentUrl))
						.addBodyItem(new MUPairItem("priority", detail.rendererPriorityAtExit()))
						.commit();

				if (webView != null) {
					ViewParent parent = webView.getParent();
					if (parent instanceof ViewGroup) {
						((ViewGroup) parent).removeView(webView);
						webView.destroy();
						webView = null;
					}
				}

				// Return true to prevent the application from being killed.
				return true;
			}

			});
	}

	/**
	 * The hash code ties monitor events to this dialog instance.
	 */
	public String buildLogTag() {
		return hashCode() + "";
	}
	public void loadUrl(String url) {
		currentUrl = url;
		if (webView != null) {
			// The loaded address gets a type=dialog parameter, while currentUrl and the crash log
			// keep the url as passed in.
			webView.loadUrl(UrlHelper.appendParam(url, "type", "dialog"));
		}
		// Failures while writing the crash log are caught and printed so they cannot stop the
		// dialog from opening.
		try {
			CrashLog.log("openWebDialog url=%s", new Object[]{url});
		} catch (Exception e) {
			MDLog.printErrStackTrace("momo",e);
		}
	}


	public void setMinHeightDp(int minHeight) {
		// The dp value is converted to pixels, so 140 dp gives a larger pixel height on denser
		// screens.
		rootView.setMinimumHeight(DensityUtils.dpToPx((float) minHeight));
	}
}
