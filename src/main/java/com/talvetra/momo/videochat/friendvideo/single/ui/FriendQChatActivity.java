package com.talvetra.momo.videochat.friendvideo.single.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatInfo;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatSession;

/** The friend call's screen: it shows how long the call has lasted. */
public class FriendQChatActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FriendQChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView duration = new TextView(this);
        duration.setText(FriendQChatInfo.formatDuration(FriendQChatSession.getChatDuration()));
        setContentView(duration);
    }
}
