package com.talvetra.momo.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.momo.R;
import com.talvetra.momo.agora.activity.InviteMemberToAudioChatActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import localserver.LocalServerRule;

/** Invite online group members to the group's audio chat. */
@RunWith(RobolectricTestRunner.class)
public class InviteMemberToAudioChatActivityTest {
    @Rule public final LocalServerRule server = new LocalServerRule();

    @Before
    public void setUp() throws Exception {
        server.addGroup("g1", "Band", 3);
        server.addUser("100", "Alice", "F");
        server.addUser("200", "Bob", "M");
        server.addGroup("g2", "Quiet", 1);
    }

    private static InviteMemberToAudioChatActivity open(String gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteMemberToAudioChatActivity.class)
                .putExtra("gid", gid);
        ActivityController<InviteMemberToAudioChatActivity> c =
                Robolectric.buildActivity(InviteMemberToAudioChatActivity.class, intent).setup();
        return c.get();
    }

    private static void click(Toolbar toolbar, String title) {
        MenuBuilder menu = (MenuBuilder) toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performItemAction(menu.getItem(i), 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void pickSearchAndInvite() throws Exception {
        server.setGroupOnlineMembers("g1", "100", "200");
        InviteMemberToAudioChatActivity a = open("g1");
        RecyclerView list = a.findViewById(R.id.both_listview);
        AgoraWait.until(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getVisibility());

        Toolbar toolbar = a.findViewById(R.id.toolbar_id);
        // submit with nothing chosen only tells so
        click(toolbar, "提交");
        assertEquals("还没有选择成员", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // search narrows the list
        click(toolbar, "搜索");
        EditText search = toolbar.findViewById(R.id.toolbar_search_edittext);
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.toolbar_search_layout).getVisibility());
        search.setText("bob");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.userlist_item_tv_name)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView chosen = a.findViewById(R.id.select_friend_recyclerview);
        assertEquals(View.VISIBLE, chosen.getVisibility());
        assertEquals(1, chosen.getAdapter().getItemCount());

        click(toolbar, "提交");
        AgoraWait.until(a::isFinishing);
        assertEquals(Arrays.asList("g1:200"), server.groupAudioInvites());
        assertEquals("已发出邀请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noOnlineMemberShowsEmptyText() throws Exception {
        InviteMemberToAudioChatActivity a = open("g2");
        TextView empty = a.findViewById(R.id.empty_text);
        AgoraWait.until(() -> "建议稍后再尝试邀请".contentEquals(empty.getText()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.both_listview).getVisibility());
        assertFalse(a.isFinishing());
    }
}
