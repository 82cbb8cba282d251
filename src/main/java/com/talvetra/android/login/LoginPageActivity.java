package com.talvetra.android.login;

import android.os.Bundle;
import android.widget.TextView;

import com.talvetra.framework.base.BaseActivity;

/**
 * The login module's pages that the account screens open (account verify, linked user, password check result):
 * a sign-in service whose pages are not among this project's files, so it shows the text it was opened with.
 */
public class LoginPageActivity extends BaseActivity {
    public static final String KEY_TEXT = "text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(KEY_TEXT));
        setContentView(text);
    }
}
