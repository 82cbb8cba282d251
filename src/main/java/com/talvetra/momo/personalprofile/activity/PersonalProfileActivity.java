package com.talvetra.momo.personalprofile.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.personalprofile.gotos.ProfilePageGoto;

/**
 * The user profile page, which the profile gotos open (ProfilePageGoto's action): the page's content
 * is not in this part of the app, so it shows the momoid it was opened for.
 */
public class PersonalProfileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView momoid = new TextView(this);
        momoid.setText(getIntent().getStringExtra(ProfilePageGoto.KEY_MOMOID));
        setContentView(momoid);
    }
}
