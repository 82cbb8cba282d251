package com.talvetra.momo.android.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvetra.android.module.feedlist.data.api.response.bean.OrderOptionModel;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.feed.bean.NoticeCategory;
import com.talvetra.momo.service.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Friend-feed order popup, notice-category picker, feed order options. */
@RunWith(RobolectricTestRunner.class)
public class FeedPopupsTest {
    private Activity activity;
    private View anchor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = activity.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        MomoUtils.getMomoApplication().setCurrentUser(null);
    }

    private int overlays() {
        int n = 0;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == 0x18000000) {
                n++;
            }
        }
        return n;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void friendFeedOrderIsSavedOnPickAndConfirmed() {
        User me = new User("me");
        me.fortuneLevel = 12;
        MomoUtils.getMomoApplication().setCurrentUser(me);
        FriendFeedFilterDialog dialog = new FriendFeedFilterDialog(activity);
        assertEquals(2, KV.getInt("key_friend_feed_list_filter_mode", 1));
        assertTrue(((RadioButton) dialog.findView(R.id.filter_radiobutton_publish_time)).isChecked());
        int[] confirmed = {0};
        dialog.setOnConfirmListener(() -> confirmed[0]++);
        dialog.showAtLocation(anchor, Gravity.TOP, 0, 0);

        dialog.findView(R.id.filter_radiobutton_recommend).performClick();
        assertEquals(1, KV.getInt("key_friend_feed_list_filter_mode", 2));
        assertFalse(((RadioButton) dialog.findView(R.id.filter_radiobutton_publish_time)).isChecked());
        dialog.findView(R.id.btn_confirm).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());

        // Second run: the one-time switch is spent, the saved mode stays.
        me.fortuneLevel = 20;
        FriendFeedFilterDialog again = new FriendFeedFilterDialog(activity);
        assertTrue(((RadioButton) again.findView(R.id.filter_radiobutton_recommend)).isChecked());
        again.showAtLocation(anchor, Gravity.TOP, 0, 0);
        again.findView(R.id.iv_close).performClick();
        assertFalse(again.isShowing());
        assertEquals(1, confirmed[0]);
    }

    @Test
    public void noticeCategoryPickerReportsOnlyAChangeAndRemovesItsOverlay() {
        List<Integer> picked = new ArrayList<>();
        NoticeCategoryPopup popup = new NoticeCategoryPopup(activity,
                Arrays.asList(new NoticeCategory("全部", 0), new NoticeCategory("评论", 3)), 0);
        assertEquals(1, overlays());
        popup.setItemClickListener((parent, view, position, id) -> picked.add(position * 10 + (int) id));
        popup.showAsDropDown(anchor);
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.menu_tv_numb).getVisibility());
        assertEquals("+3", ((TextView) row(list, 1).findViewById(R.id.menu_tv_numb)).getText().toString());

        row(list, 0).performClick();
        assertTrue(picked.isEmpty());
        assertFalse(popup.isShowing());
        assertEquals(0, overlays());

        NoticeCategoryPopup second = new NoticeCategoryPopup(activity,
                Arrays.asList(new NoticeCategory("全部", 0), new NoticeCategory("评论", 3)), 0);
        second.setItemClickListener((parent, view, position, id) -> picked.add(position * 10 + (int) id));
        second.showAsDropDown(anchor);
        row(second.getContentView().findViewById(R.id.list_view), 1).performClick();
        assertEquals(Arrays.asList(9), picked);
        assertEquals(0, overlays());
    }

    @Test
    public void orderOptionsTickTheSelectedOneAndHandOnThePick() {
        OrderOptionPopupWindow.OrderOptionItem latest = new OrderOptionPopupWindow.OrderOptionItem(1, new OrderOptionModel("最新", 0));
        OrderOptionPopupWindow.OrderOptionItem hot = new OrderOptionPopupWindow.OrderOptionItem(1, new OrderOptionModel("最热", 1));
        OrderOptionPopupWindow popup = new OrderOptionPopupWindow(activity, Arrays.asList(latest, hot));
        assertEquals(1, overlays());
        List<Object> picked = new ArrayList<>();
        popup.setListener((position, item) -> picked.add(position + " " + item.getOrderOption().getDescription()));
        popup.showAsDropDown(anchor);
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.menu_iv).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.menu_iv).getVisibility());
        assertEquals("最新", ((TextView) row(list, 0).findViewById(R.id.menu_tv_text)).getText().toString());

        row(list, 0).performClick();
        assertEquals(Arrays.asList("0 最新"), picked);
        assertFalse(popup.isShowing());
        assertEquals(0, overlays());
    }
}
