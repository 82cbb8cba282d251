package com.talvetra.momo.android.view.dialog;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetra.momo.R;
import com.talvetra.momo.service.bean.User;

import localserver.LocalServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a reason, confirm where asked, and the report reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {
    @Rule public final LocalServerRule server = new LocalServerRule();
    private Activity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void pick(int position) {
        SimpleListDialog list = (SimpleListDialog) ShadowDialog.getLatestDialog();
        ListView view = list.findViewById(R.id.listview);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    private void awaitToast() throws InterruptedException {
        for (int i = 0; i < 600 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void reasonIsSentAtOnceOrAfterConfirming() throws Exception {
        ReportDialog.showReportDialog(activity, new User("me"), new User("u7"), null, "profile");
        assertEquals("举报", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        pick(1);
        awaitToast();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("u7:广告:1"), server.reports());

        ShadowToast.reset();
        ReportDialog.showReportDialog(activity, new User("me"), new User("u8"), null, "");
        pick(0);
        CommonDialog confirm = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认举报", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(1, server.reports().size());
        confirm.findViewById(R.id.dialog_btn_right).performClick();
        awaitToast();
        assertEquals(Arrays.asList("u7:广告:1", "u8:色情:0"), server.reports());
        assertTrue(!confirm.isShowing());
    }
}
