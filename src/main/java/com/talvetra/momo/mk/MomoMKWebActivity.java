package com.talvetra.momo.mk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetra.momo.util.MomoKit;

import talvetra.com.mklibrary.core.base.ui.MKWebView;

/** The app's web page screen (MK web view) for the "url" extra. */
public class MomoMKWebActivity extends Activity {
    public static void start(Context context, String url) {
        Context from = context == null ? MomoKit.getContext() : context;
        Intent intent = new Intent(from, MomoMKWebActivity.class).putExtra("url", url);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MKWebView web = new MKWebView(this);
        setContentView(web);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            web.loadUrl(url);
        }
    }
}
