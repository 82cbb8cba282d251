package com.talvetra.momo.common.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.R;

/**
 * Shares a page to the user's contacts: it shows the title that its caller gives
 * (title_string) and the page to be shared (title, text and link).
 */
public class CommonShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_share);
        String title = getIntent().getStringExtra("title_string");
        if (title != null) {
            setTitle(title);
        }
        String page = getIntent().getStringExtra("title");
        String text = getIntent().getStringExtra("text");
        String link = getIntent().getStringExtra("linkurl");
        StringBuilder shown = new StringBuilder();
        for (String part : new String[]{page, text, link}) {
            if (part != null && !part.isEmpty()) {
                shown.append(shown.length() > 0 ? "\n" : "").append(part);
            }
        }
        ((TextView) findViewById(R.id.share_tv_content)).setText(shown);
    }
}
