/*
 * Keeps the current step index in the inherited params bundle; onCreate reads it back, getting 0
 * when it is absent, and writes it again.
 */
package com.talvetra.momo.android.activity;

import android.os.Bundle;

@Deprecated
public abstract class BaseStepActivity extends BaseBundleActivity {
    //当前所在的步骤下标
    private int currentIndex = 0;

    protected BaseStepActivity() {
    }

    public void setCurrentIndex(int position) {
        this.currentIndex = position;
        params.putInt("currentIndex", position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentIndex(params.getInt("currentIndex"));
    }
}
