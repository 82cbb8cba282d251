package com.talvetra.momo.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.talvetra.android.module.nearbypeople.domain.model.NearbyPeopleFilterModel;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.setting.widget.SettingItemView;
import com.talvetra.thirdparty.rangeseekbar.RangeSeekBar;

import localserver.LocalServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby-people filter panel, its VIP gate and the real-man check. */
@RunWith(RobolectricTestRunner.class)
public class NearbyFilterBoxTest {
    private Activity activity;
    private User me;
    @Rule public final LocalServerRule server = new LocalServerRule();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        me = new User("me");
        MomoUtils.getMomoApplication().setCurrentUser(me);
    }

    @After
    public void tearDown() {
        MomoUtils.getMomoApplication().setCurrentUser(null);
    }

    private NearbyPeopleFilterSmartBox open(NearbyPeopleFilterModel model) {
        NearbyPeopleFilterSmartBox box = new NearbyPeopleFilterSmartBox(activity, model);
        box.showAsDropDown(activity.getWindow().getDecorView());
        return box;
    }

    private static Switch switchOf(View v) {
        if (v instanceof Switch) return (Switch) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Switch s = switchOf(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    private static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    private String startedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private Dialog awaitDialog(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 600 && !type.isInstance(ShadowDialog.getLatestDialog()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void choicesEditTheModelAndOkHandsItOnWhileVipOptionsSendToPayment() {
        NearbyPeopleFilterModel model = new NearbyPeopleFilterModel();
        NearbyPeopleFilterSmartBox box = open(model);
        List<NearbyPeopleFilterModel> applied = new ArrayList<>();
        box.setOnFilterListener(applied::add);

        box.findView(R.id.filter_radiobutton_genderFemale).performClick();
        assertEquals(Gender.FEMALE, model.getGender());
        assertTrue(((RadioButton) box.findView(R.id.filter_icon_radio_genderFemale)).isChecked());
        box.findView(R.id.filter_radiobutton_time60).performClick();
        assertEquals(NearbyPeopleFilterModel.Timeline.MINUTE_60, model.getActiveTime());

        RangeSeekBar<?> bar = (RangeSeekBar<?>) box.findView(R.id.age_range_seekbar);
        bar.layout(0, 0, 1000, 60);
        float r = 12 * activity.getResources().getDisplayMetrics().density;
        float step = (1000 - 2 * r) / 22f;
        drag(bar, r, r + 7 * step);             // lower thumb 18 -> 25
        drag(bar, 1000 - r, r + 12 * step);     // upper thumb 40 -> 30
        assertEquals("25-30", ((TextView) box.findView(R.id.tv_age_range)).getText().toString());
        assertEquals(25, model.getMinAge());
        assertEquals(30, model.getMaxAge());

        switchOf(box.findView(R.id.neabyfileter_select_online)).performClick();
        assertEquals(NearbyPeopleFilterModel.Timeline.MINUTE_15, model.getActiveTime());
        box.findView(R.id.btn_ok).performClick();
        assertEquals(1, applied.size());
        assertSame(model, applied.get(0));
        assertEquals(1, model.getOnline_filter());
        assertFalse(box.isShowing());

        // Not a VIP: constellation asks to join, and joining opens the member centre.
        NearbyPeopleFilterSmartBox second = open(new NearbyPeopleFilterModel());
        second.findView(R.id.filter_layout_constellation).performClick();
        CommonDialog ask = (CommonDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_btn_right).performClick();
        assertEquals("https://vip.app.example/fep/app/fep-mk/memberCenter/index.html?_wk=1&_ui=256&_bid=1000545", startedUrl());
        assertFalse(second.isShowing());

        // The VIP switch goes back off and the pay page opens.
        NearbyPeopleFilterModel third = new NearbyPeopleFilterModel();
        NearbyPeopleFilterSmartBox box3 = open(third);
        box3.setOnVipClickListener(() -> { });
        Switch vip = switchOf(box3.findView(R.id.neabyfileter_select_vip));
        vip.performClick();
        assertFalse(vip.isChecked());
        assertTrue(KV.getBoolean("nearby_clicked_filter_vip", false));
        assertTrue(startedUrl().contains("memberCenter/index.html?source=0&type=1"));
        assertFalse(box3.isShowing());
    }

    @Test
    public void vipPicksAConstellationAndRealManIsCheckedWithTheServer() throws Exception {
        me.vipLevel = 3;
        KV.putValue("key_nearby_people_realman_switch_show", true);
        NearbyPeopleFilterModel model = new NearbyPeopleFilterModel();
        NearbyPeopleFilterSmartBox box = open(model);
        box.findView(R.id.filter_layout_constellation).performClick();
        ListView list = (ListView) box.findView(R.id.listview);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals(3, model.getConstellation());
        assertEquals("双子座", ((TextView) box.findView(R.id.filter_tv_constellation)).getText().toString());
        assertEquals(View.VISIBLE, box.findView(R.id.neabyfilter_layout_options).getVisibility());

        Switch realMan = switchOf(box.findView(R.id.neabyfileter_select_realman));
        realMan.performClick();
        CommonDialog auth = (CommonDialog) awaitDialog(CommonDialog.class);
        assertEquals("真人认证", ((TextView) auth.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("去认证", ((TextView) auth.findViewById(R.id.dialog_btn_right)).getText().toString());
        auth.findViewById(R.id.dialog_btn_left).performClick();
        assertFalse(realMan.isChecked());
        assertFalse(auth.isShowing());

        server.setRealManStatus("me", 1);
        List<NearbyPeopleFilterModel> applied = new ArrayList<>();
        box.setOnFilterListener(applied::add);
        realMan.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 600 && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        assertSame(progress, ShadowDialog.getLatestDialog());
        box.findView(R.id.btn_ok).performClick();
        assertEquals(1, applied.get(0).getRealman_filter());
        assertTrue(realMan.isChecked());
    }
}
