/*
 * Shows a web page's share targets as a vertical grid of two buttons per row inside a dialog, or
 * shares at once. Builder collects the activity, web view, dialog, parameters and
 * ShareActionFactory. The constructor fills in default text, narrows the app keys, then either
 * shares to the first key or builds the buttons. A button click reaches shareTo, which asks the
 * factory for a ShareAction, picks the per-app or default parameters, runs the share and dismisses
 * the dialog.
 */
package com.talvetra.momo.android.view;

import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.android.view.dialog.CommonDialog;
import com.talvetra.momo.android.view.share.ShareAction;
import com.talvetra.momo.android.view.share.ShareActionFactory;
import com.talvetra.momo.util.WebShareParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于WEBVIEW页面上分享
 */
public class WebShareView extends LinearLayout {

    /**
     * Keys left after setApps; addAppViews may append a "dimen" placeholder to this list.
     */
    private List<String> apps = new ArrayList<>();
    /**
     * Parameters that override defaultParams for one key. It stays an empty map when none are
     * given, so the lookup in shareTo needs no null check.
     */
    private Map<String, WebShareParams> paramsByApp = new HashMap<>();
    /**
     * May stay null, and is then handed to the share action as null.
     */
    private Map<String, String> extras;
    private WebShareParams defaultParams = null;
    private CommonDialog dialog = null;
    private WebView webView;
    private BaseActivity activity;
    private ShareActionFactory handler;

    /**
     * params must be non-null, because its text is read at once. paramsByApp and extras are
     * assigned before the directShare branch because shareTo uses both.
     */
    private WebShareView(BaseActivity activity, List<String> apps, CommonDialog dialog, WebView webView,
                         WebShareParams defaultParams, Map<String, WebShareParams> paramsByApp,
                         Map<String, String> extras,
                         boolean directShare, ShareActionFactory factory) {
        super(activity, null);
        this.activity = activity;
        this.handler = factory;
        this.dialog = dialog;
        this.defaultParams = defaultParams;
        this.webView = webView;
        // Writes the fallback into the caller's own WebShareParams object, which is held by
        // reference.
        if (TextUtils.isEmpty(this.defaultParams.text)) {
            this.defaultParams.text = this.defaultParams.fallbackText;
        }
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setClickable(false);
        setVertical();
        setApps(apps);
        if (paramsByApp != null) {
            this.paramsByApp = paramsByApp;
        }
        if (extras != null) {
            this.extras = extras;
        }
        // With directShare, no buttons are built and the share runs during construction, using the
        // first entry of the list passed in.
        if (directShare) {
            shareTo(apps.get(0));
        } else {
            addAppViews();
        }
    }

    /**
     * Returns null for an empty or unknown key, so the caller adds no cell for it. "dimen" yields
     * an invisible view that still takes a cell, which stops its neighbour from spreading over the
     * whole row. A known key gets its icon, label and a click listener bound to this view and the
     * key. Example: "sina" passes the setApps filter but matches no branch here, so it yields
     * null.
     */
    private EmoteTextView createAppView(String app) {
        if (TextUtils.isEmpty(app)) {
            return null;
        }
        EmoteTextView v = new EmoteTextView(getContext());
        v.setPadding(DensityUtils.dpToPx(10.0F), 0, 0, 0);
        v.setBackgroundResource(R.drawable.bg_dialog_rounditem);
        v.setSingleLine(true);
        v.setEllipsize(TruncateAt.valueOf("END"));
        v.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        v.setCompoundDrawablePadding(DensityUtils.dpToPx(6.0F));
        v.setTextColor(DensityUtils.getColor(com.talvetra.momo.android.R.color.text_content));
        v.setTextSize(14);
        v.setVisibility(View.VISIBLE);
        int icon = 0;
        String name = null;
        if (app.equalsIgnoreCase("dimen")) {
            v.setVisibility(View.INVISIBLE);
            return v;
        } else if (app.equalsIgnoreCase("momo_contacts")) {
            icon = R.drawable.ic_setting_momofriend_share;
            name = getResources().getString(R.string.share_momofriend_title);
        } else if (app.equalsIgnoreCase("qzone")) {
            icon = R.drawable.ic_publish_qzone_selected_share;
            name = "QQ空间";
        } else if (app.equalsIgnoreCase("weixin")) {
            icon = R.drawable.ic_shareboard_weixin_quan_share;
            name = "微信朋友圈";
        } else if (app.equalsIgnoreCase("weixin_friend")) {
            icon = R.drawable.ic_wechat_share;
            name = "微信好友";
        } else if (app.equalsIgnoreCase("qq")) {
            icon = R.drawable.ic_addfriend_qq_share;
            name = "QQ好友";
        } else if (app.equalsIgnoreCase("momo_feed")) {
            icon = R.drawable.ic_friend_feed_share;
            name = "动态";
        } else if (app.equalsIgnoreCase("alipay_friend")) {
            icon = R.drawable.ic_shareboard_ali_friend_share;
            name = "支付宝好友";
        } else if (app.equalsIgnoreCase("browser")) {
            icon = R.drawable.ic_publish_browser_normal_share;
            name = "外部浏览器";
        }
        // Still 0 only when no branch matched.
        if (icon == 0) {
            return null;
        }
        v.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(icon), null, null, null);
        v.setText(name);
        v.setOnClickListener(new WebShareViewClickListener(this, app));
        return v;

    }

    private void setVertical() {
        this.setOrientation(VERTICAL);

    }

    void onAppClicked(final String app, final View view) {
        shareTo(app);
    }

    /**
     * Example: 5 keys become 6 with the placeholder, giving 3 rows; key i goes into row i / 2, so
     * the fifth key sits beside the invisible one. Each row is 40dp high with a 10dp bottom
     * margin. An empty list builds nothing.
     */
    private void addAppViews() {
        if (apps.isEmpty()) {
            return;
        }
        int count = apps.size();
        //为了每行2个，如果app数目是基数，添加一个view
        if (count % 2 != 0) {
            ++count;
            apps.add("dimen");
        }
        List<LinearLayout> lls = new ArrayList<>();
        for (int i = 0; i < count / 2; i++) {
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams p = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(40.0F));
            p.bottomMargin = DensityUtils.dpToPx(10.0F);
            lls.add(ll);
            this.addView(ll, p);
        }
        for (int i = 0; i < count; i++) {
            LayoutParams lp;
            String app = apps.get(i);
            EmoteTextView view = createAppView(app);
            if (view != null) {
                LinearLayout ll = lls.get(i / 2);
                // MATCH_PARENT width with weight 1 on each cell splits a row evenly between two
                // cells, and gives a lone cell the whole row.
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(DensityUtils.dpToPx(5.0F), 0, DensityUtils.dpToPx(5.0F), 0);
                lp.weight = 1.0f;
                ll.addView(view, lp);
            }

        }
    }

    /**
     * Does nothing when there is no factory or the factory has no action for the key. The key's
     * own parameters win over defaultParams. The dialog is dismissed right after the share starts,
     * so it must be set whenever an action exists.
     */
    private void shareTo(String app) {
        if (handler == null) {
            return;
        }

        ShareAction shareAction = handler.create(app);
        if (shareAction == null) {
            return;
        }

        WebShareParams params = paramsByApp.get(app);
        if (params == null) {
            params = defaultParams;
        }

        shareAction.share(activity, webView, params, extras);
        dialog.dismiss();

    }


    /**
     * Keeps, in the given order, each entry that occurs within the joined string of accepted keys.
     * A null or empty list, or one where no entry survives, falls back to qq, weixin,
     * weixin_friend, qzone and browser.
     */
    private void setApps(List<String> apps) {
        if (apps == null || apps.isEmpty()) {
            this.apps = new ArrayList<>();
            this.apps.add("qq");
            this.apps.add("weixin");
            this.apps.add("weixin_friend");
            this.apps.add("qzone");
            this.apps.add("browser");
        } else {
            this.apps = new ArrayList<>();
            for (String app : apps) {
                if ("momo_contactsmomo_feedsinaqqweixin_friendqzonebrowseralipay_friend".contains(app)) {
                    this.apps.add(app);
                }
            }
            if (this.apps.isEmpty()) {
                this.apps.add("qq");
                this.apps.add("weixin");
                this.apps.add("weixin_friend");
                this.apps.add("qzone");
                this.apps.add("browser");
            }
        }
    }

    /**
     * Collects the constructor arguments without checking them; params must be set before build,
     * since the constructor reads its text.
     */
    public static class Builder {
        WebView webView;
        BaseActivity activity;
        CommonDialog dialog;
        WebShareParams params;
        List<String> apps;
        Map<String, WebShareParams> paramsByApp;
        boolean directShare;
        ShareActionFactory handler;
        Map<String, String> extras;

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setActivity(BaseActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDialog(CommonDialog dialog) {
            this.dialog = dialog;
            return this;
        }

        public Builder setHandler(ShareActionFactory handler) {
            this.handler = handler;
            return this;
        }

        public Builder setParams(WebShareParams params) {
            this.params = params;
            return this;
        }

        public Builder setApps(List<String> apps) {
            this.apps = apps;
            return this;
        }

        public Builder setParamsByApp(Map<String, WebShareParams> paramsByApp) {
            this.paramsByApp = paramsByApp;
            return this;
        }

        public Builder setDirectShare(boolean directShare) {
            this.directShare = directShare;
            return this;
        }

        public Builder setExtras(Map<String, String> stringStringMap) {
            this.extras = stringStringMap;
            return this;
        }

        /**
         * Each call creates a new view; with directShare set, that view also starts the share
         * immediately.
         */
        public WebShareView build() {
            return new WebShareView(activity, apps, dialog, webView, params, paramsByApp, extras, directShare, handler);
        }
    }
}
