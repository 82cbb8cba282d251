/*
 * Minimal WebView screen. onCreate sets the layout, finds the WebView and enables JavaScript, then
 * installs the clients. The WebViewClient shows a loading indicator while a page loads, records
 * the URL of the last page that started, and toasts a network or server error. When the renderer
 * process dies, it reports the event, also logs the URL if the renderer crashed, and then removes
 * and destroys the WebView. Because of that, webView can be null afterwards, and subclasses must
 * check it before use.
 */
package com.talvetra.momo.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvetra.mmutil.BaseWebChromeClient;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.R;
import com.talvetra.momo.mulog.MULog;
import com.talvetra.momo.mulog.pair.MUPairItem;

import talvetra.com.mklibrary.momitor.MonitorReporter;
import talvetra.com.mklibrary.momitor.event.MonitorEvent;

/**
 * 极简webview,Activity
 */
public abstract class BaseWebActivity extends BaseActivity {
    protected WebView webView = null;
    private View loadingIndicator = null;

    /**
     * Updated only when a page starts with a non-null URL; it is logged when the renderer crashes.
     */
    private String currentUrl = "";

    protected int getLayoutId() {
        return R.layout.activity_baseweb;
    }

    public String getInstanceTag() {
        // Identity-based tag for this instance, attached to each monitor report.
        return hashCode() + "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initViews must run before initEvents, because initEvents calls webView, which initViews
        // assigns.
        initViews();
        initEvents();
    }

    @Override
    protected void initEvents() {
        loadingIndicator = findViewById(R.id.loading_indicator);
        // Progress callbacks are ignored; the indicator is driven only by page start, finish and
        // error.
        webView.setWebChromeClient(new BaseWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url != null) {
                    currentUrl = url;
                }
                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a failed host lookup gets the network message; every other error code shows
                // the server message.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    Toaster.show(R.string.errormsg_network_unfind);
                } else {
                    Toaster.show(R.string.errormsg_server);
                }

                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // 渲染进程被系统回收或崩溃后，上报并销毁当前 webview
                if (!detail.didCrash()) {
                    MonitorReporter.report(MonitorEvent.create(getInstanceTag(), "System killed the WebView rendering process for out of memory, RendererPriority: " + detail.rendererPriorityAtExit()));

                    // 销毁 webview ,避免使用已经关闭的 renderer process
                    if (webView != null) {
                        ViewParent parent = webView.getParent();
                        // The WebView is destroyed only when it is attached to a ViewGroup, and
                        // webView is then set to null so later code cannot touch the dead
                        // renderer.
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(webView);
                            webView.destroy();
                            webView = null;
                        }
                    }
                    // Returning true tells the WebView the app has handled the loss; returning
                    // false would make the system kill the app process.
                    return true;
                }

                MonitorReporter.report(MonitorEvent.create(getInstanceTag(), "The WebView rendering process crashed! RendererPriority: " + detail.rendererPriorityAtExit()));
                MULog.business("momo-web").secondLBusiness("mkRenderCrash")
                        .addBodyItem(MUPairItem.url(currentUrl))
                        .addBodyItem(new MUPairItem("priority", detail.rendererPriorityAtExit()))
                        .commit();

                // 销毁 webview ,避免使用已经关闭的 renderer process
                if (webView != null) {
                    ViewParent parent = webView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(webView);
                        webView.destroy();
                        webView = null;
                    }
                }

                return true;
            }
        });
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(com.talvetra.momo.android.R.id.webview);
        // JavaScript is enabled for every page this activity loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
    }
}
