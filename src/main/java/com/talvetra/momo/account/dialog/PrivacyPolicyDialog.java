/*
 * Shows a privacy policy in a fixed-size dialog that cannot be cancelled, with a WebView as its
 * body and close, agree and view-policy controls that only forward to a PolicyActionListener. The
 * constructor inflates the layout, configures the WebView, wires the clicks and sizes the window.
 * Callers then fill it from a Policy through setPolicyTitle, updateCloseButton and loadPopUrl, and
 * set the listener. The dialog never dismisses itself, so the listener decides what each button
 * does.
 */
package com.talvetra.momo.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.AppEnvironment;
import com.talvetra.momo.R;
import com.talvetra.momo.setting.bean.SecurityInfo.Policy;

import talvetra.com.mklibrary.core.utils.WebSettingsHelper;

/**
 * 隐私协议弹窗
 */
public class PrivacyPolicyDialog extends Dialog {

    private WebView webView;
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvLookProtect;
    private TextView tvSure;
    private PolicyActionListener listener;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.dialogFragment);
        // Neither an outside touch nor the back key closes it, so unless the caller dismisses it,
        // the listener callbacks are the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(AppEnvironment.getAppContext()).inflate(R.layout.dialog_webview_privacy, null);
        webView = view.findViewById(R.id.webView);
        initWebView();

        ivClose = view.findViewById(R.id.close);
        tvTitle = view.findViewById(R.id.title);
        tvLookProtect = view.findViewById(R.id.tv_look_protect);
        tvSure = view.findViewById(R.id.tv_sure);
        setContentView(view);
        bindClicks();
        setWindowParams();
    }

    private void setWindowParams() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 85% of the screen width, so 1080 px gives (int) 918.0 = 918. Height is a fixed
        // 375 dp, whatever the page content.
        lp.width = (int) (0.85f * DensityUtils.getScreenWidth());
        lp.height = DensityUtils.dpToPx(375f);
        window.setAttributes(lp);
    }

    private void bindClicks() {
        tvLookProtect.setOnClickListener(this::onLookProtectClicked);
        ivClose.setOnClickListener(this::onCloseClicked);
        tvSure.setOnClickListener(this::onSureClicked);
    }

    private void onLookProtectClicked(View view) {
        // If no listener is set, each of the three clicks is ignored.
        if (listener != null) {
            listener.onLookProtect();
        }
    }

    private void onCloseClicked(View view) {
        if (listener != null) {
            listener.onClose();
        }
    }

    private void onSureClicked(View view) {
        if (listener != null) {
            listener.onAgree();
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        // JavaScript is on, and the page is laid out on a wide viewport and zoomed out, so it is
        // scaled to the dialog width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // The shared helper runs after these four settings, so wherever it sets the same options,
        // its values win.
        WebSettingsHelper.configure(webSettings);
        webView.setWebChromeClient(new WebChromeClient() {
        });
    }

    public void setListener(PolicyActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null policy leaves the current title unchanged.
     */
    public void setPolicyTitle(Policy policy) {
        if (policy == null) {
            return;
        }
        tvTitle.setText(policy.getTitle());
    }

    public void updateCloseButton(Policy policy) {
        // policy must be non-null here. The close icon is shown only when the policy allows it.
        if (!policy.isCanShowCloseButton()) {
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    public void loadPopUrl(Policy policy) {
        // Nothing loads when there is no policy or its pop URL is null or empty, so any page
        // loaded earlier stays.
        if (policy == null || TextUtils.isEmpty(policy.getPopUrl())) {
            return;
        }
        webView.loadUrl(policy.getPopUrl());
    }

    /**
     * Callbacks for the three controls. Each fires only on a click, and none of them dismisses the
     * dialog.
     */
    public interface PolicyActionListener {
        /**
         * 点击 x
         */
        void onClose();
        /**
         * 点击 同意
         */
        void onAgree();
        /**
         * 点击 查看协议
         */
        void onLookProtect();
    }
}
