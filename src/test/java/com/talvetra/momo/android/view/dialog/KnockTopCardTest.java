package com.talvetra.momo.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.momo.R;
import com.talvetra.momo.android.view.image.BannerCircleAvatarView;
import com.talvetra.momo.knock.bean.KnockTopCardBean;
import com.talvetra.momo.util.view.BadgeView;

import info.xudshen.android.appasm.AppAssembler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The knock top card in its styles; a tap follows the card's goto, close takes it down. */
@RunWith(RobolectricTestRunner.class)
public class KnockTopCardTest {
    private static final List<String> opened = new ArrayList<>();
    private Activity activity;
    private QTopCardView card;

    @Before
    public void setUp() {
        opened.clear();
        AppAssembler.getService(GotoRouter.class).register(new GotoRouter.Goto() {
            @Override
            public String getAction() {
                return "goto_knock_test";
            }

            @Override
            public boolean execute(Context context, String param) {
                return opened.add(param);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        card = new QTopCardView(activity);
        activity.setContentView(card);
    }

    private static KnockTopCardBean bean(String json) {
        return new Gson().fromJson(json, KnockTopCardBean.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private boolean clickLogged(String id) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mmstatistics")) {
            if (item.msg.contains("\"id\":\"" + id + "\"")) return true;
        }
        return false;
    }

    @Test
    public void singleCardShowsItsTextsAndItsButtonFollowsTheGoto() {
        card.setData(bean("{cardInfo:{style:'SINGLE',cardId:'c1',title:'Nearby',subtitle:'3 new',"
                + "cardImageUrl:'https://img.app.example/c.png',avatars:['https://img.app.example/a.png'],"
                + "badgeData:'[{text:\"VIP\",bgColor:\"#ff0000\"},{text:\"new\"}]',"
                + "button:{text:'Look',color:'#00ff00',gotoAction:'[Look|goto_knock_test|c1]'}}}"), 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.single_avatar_root).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.view_knock_card).getVisibility());
        assertEquals("Nearby", text(card, R.id.single_avatar_card_title));
        assertEquals("Look", text(card, R.id.single_avatar_card_goto));
        assertEquals(2, ((BadgeView) card.findViewById(R.id.single_avatar_card_badge)).getChildCount());

        card.findViewById(R.id.single_avatar_card_goto).performClick();
        assertEquals(Collections.singletonList("c1"), opened);
        assertTrue(clickLogged("c1"));
        assertNull(card.getParent());
    }

    @Test
    public void knockCardFollowsItsGotoAndCloseTakesTheCardDown() {
        card.setData(bean("{cardInfo:{style:'COMMON'},recommend:{businessId:'u9',title:'500m',online:1,"
                + "avatar:['https://img.app.example/u9.png'],iconGoto:'[Profile|goto_knock_test|icon]',"
                + "gotoMap:{text:'Say hi',gotoAction:'[Hi|goto_knock_test|chat]'},"
                + "sourceMap:{text:'Knock',bgColor:'#000000',icon:'https://img.app.example/s.png'}}}"), 0);
        View knock = card.findViewById(R.id.view_knock_card);
        assertEquals(View.VISIBLE, knock.getVisibility());
        assertEquals("500m", text(knock, R.id.tv_distance));
        assertEquals("Say hi", text(knock, R.id.tv_mine_chat));
        assertEquals(View.VISIBLE, knock.findViewById(R.id.iv_mine_green_dot).getVisibility());

        knock.findViewById(R.id.iv_mine_icon).performClick();
        assertEquals(Collections.singletonList("icon"), opened);
        assertTrue(clickLogged("u9"));
        assertNull(card.getParent());

        activity.setContentView(card);
        knock.findViewById(R.id.iv_mine_close).performClick();
        assertNull(card.getParent());
        assertEquals(1, opened.size());
    }

    @Test
    public void manyStyleShowsTheAvatarRowAndCloseTakesTheCardDown() {
        card.setData(bean("{cardInfo:{style:'MANY',title:'Friends',subtitle:'online',"
                + "avatars:['https://img.app.example/1.png','https://img.app.example/2.png']}}"), 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.double_avatar_root).getVisibility());
        assertEquals("Friends", text(card, R.id.double_avatar_card_title));
        BannerCircleAvatarView avatars = card.findViewById(R.id.double_avatar_avatars);
        assertEquals(View.VISIBLE, avatars.findViewById(R.id.banner_avatar_two).getVisibility());
        assertEquals(View.GONE, avatars.findViewById(R.id.banner_avatar_five).getVisibility());

        avatars.setAvatars(Arrays.asList("a", "b", "c", "d"));
        assertEquals(View.VISIBLE, avatars.findViewById(R.id.banner_avatar_five).getVisibility());
        View parent = (View) card.getParent();
        card.findViewById(R.id.double_avatar_close).performClick();
        assertNull(card.getParent());
        assertSame(activity.findViewById(android.R.id.content), parent);
        assertTrue(opened.isEmpty());
    }
}
