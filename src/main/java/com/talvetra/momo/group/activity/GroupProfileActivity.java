package com.talvetra.momo.group.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talvetra.momo.group.bean.Group;
import com.talvetra.momo.service.group.GroupCache;

/** The group's profile page: its name and member count, for the "gid" extra. */
public class GroupProfileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Group group = GroupCache.getInstance().get(getIntent().getStringExtra("gid"));
        text.setText(group == null ? "" : group.name + " (" + group.memberCount + ")");
        setContentView(text);
    }
}
