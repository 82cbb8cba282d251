package com.talvetra.momo.voicechat.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.voicechat.VoiceChatHelper;

/**
 * The voice-chat room screen: shows the room that the user is in.
 */
public class VoiceChatRoomActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VoiceChatHelper.RoomInfo room = VoiceChatHelper.getInstance().getRoomInfo();
        TextView text = new TextView(this);
        text.setText(room == null ? "未在聊天室中" : "聊天室 " + room.roomId);
        setContentView(text);
    }
}
