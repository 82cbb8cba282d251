package com.talvetra.momo.quickchat.videoOrderRoom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The party room's screen: it shows the id of the room it was opened for. */
public class QuickChatVideoOrderRoomActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView room = new TextView(this);
        String roomId = getIntent().getStringExtra("EXTRA_ROOM_ID");
        room.setText(roomId != null ? roomId : "");
        setContentView(room);
    }
}
