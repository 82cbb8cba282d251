package com.talvetra.momo.videochat.friendvideo.videoOrderRoom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/** A panel that shows the web page of its "url" extra. */
public class WebPanelActivity extends Activity {
    public static void start(Context context, String url) {
        Context from = context;
        Intent intent = new Intent(from == null ? com.talvetra.momo.util.MomoKit.getContext() : from, WebPanelActivity.class);
        intent.putExtra("url", url);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        (from == null ? com.talvetra.momo.util.MomoKit.getContext() : from).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            web.loadUrl(url);
        }
    }
}
