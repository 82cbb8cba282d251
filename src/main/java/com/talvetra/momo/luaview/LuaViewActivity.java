/*
 * Stand-in host of the app's Lua pages: the Lua runtime (an outside engine) is not in this build,
 * so the page is not run; the activity shows the address of the page it was started for.
 */
package com.talvetra.momo.luaview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talvetra.mls.InitData;
import com.talvetra.mls.MLSBundleUtils;

public class LuaViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitData initData = (InitData) getIntent().getSerializableExtra(MLSBundleUtils.KEY_INIT_DATA);
        TextView page = new TextView(this);
        page.setText(initData != null ? initData.url : "");
        setContentView(page);
    }
}
