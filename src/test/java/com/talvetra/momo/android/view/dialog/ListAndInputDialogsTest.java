package com.talvetra.momo.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetra.momo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** List, subtitle-list, text-input and web dialogs, and CommonDialog's listener hub. */
@RunWith(RobolectricTestRunner.class)
public class ListAndInputDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void simpleListReportsThePickedRowAndCloses() {
        SimpleListDialog dialog = new SimpleListDialog(activity, new CharSequence[]{"+86", "+852", "+1"}, 1);
        List<Integer> picked = new ArrayList<>();
        dialog.setOnItemSelectedListener(picked::add);
        dialog.show();
        ListView list = dialog.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imageview).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.imageview).getVisibility());
        assertEquals("+1", ((TextView) row(list, 2).findViewById(R.id.textview)).getText().toString());

        list.performItemClick(row(list, 2), 2, 2);
        assertEquals(Collections.singletonList(2), picked);
        assertFalse(dialog.isShowing());

        SimpleListDialog open = new SimpleListDialog(activity, Arrays.asList(new DialogListItem("Album", -1), "Camera"));
        open.setKeepOpen(true);
        open.show();
        ListView list2 = open.findViewById(R.id.listview);
        assertEquals("Album", ((TextView) row(list2, 0).findViewById(R.id.textview)).getText().toString());
        list2.performItemClick(row(list2, 0), 0, 0);
        assertTrue(open.isShowing());
    }

    @Test
    public void subTitleListShowsBothLinesAndHidesAnEmptySubtitle() {
        List<Pair<String, String>> pairs = SubTitleListDialog.zipArrayToPairs(new String[]{"Wi-Fi", "4G"},
                Collections.singletonMap("Wi-Fi", "fast"));
        pairs.set(1, new Pair<>("4G", ""));
        SubTitleListDialog dialog = new SubTitleListDialog(activity, pairs);
        int[] picked = {-1};
        dialog.setOnItemSelectedListener(i -> picked[0] = i);
        dialog.show();
        ListView list = dialog.findViewById(R.id.listview);
        View first = row(list, 0);
        assertEquals("fast", ((TextView) first.findViewById(R.id.sub_title)).getText().toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.sub_title).getVisibility());
        list.performItemClick(first, 1, 1);
        assertEquals(1, picked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleEditHandsTheTypedTextToConfirmAndKeepsEmptyEntries() {
        List<String> confirmed = new ArrayList<>();
        SingleEditDialog[] holder = new SingleEditDialog[1];
        holder[0] = new SingleEditDialog(activity, (d, which) -> confirmed.add(holder[0].getInputText().toString()));
        SingleEditDialog dialog = holder[0];
        dialog.show();
        dialog.setInputText("");
        dialog.findViewById(R.id.dialog_btn_right).performClick();
        assertEquals(Collections.singletonList(""), confirmed);
        assertFalse(dialog.isShowing());

        SingleEditDialog second = new SingleEditDialog(activity, (d, which) -> confirmed.add("x"));
        second.show();
        second.setInputText("Shanghai");
        assertEquals("Shanghai", second.getInputText().toString());
        second.findViewById(R.id.dialog_btn_left).performClick();
        assertFalse(second.isShowing());
        assertEquals(1, confirmed.size());
    }

    @Test
    public void webDialogLoadsTheUrlMarkedAsDialogAndToastsErrors() throws Exception {
        int[] clicks = {0};
        WebViewDialog dialog = WebViewDialog.createWithConfirm(activity, "https://m.app.example/rules?a=1",
                (d, which) -> clicks[0]++);
        dialog.show();
        WebView web = dialog.findViewById(R.id.webview);
        assertEquals("https://m.app.example/rules?a=1&type=dialog", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "dns", "https://m.app.example");
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        client.onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "timeout", "https://m.app.example");
        assertEquals("服务器出错，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.findViewById(R.id.loading_indicator).getVisibility());

        dialog.findViewById(R.id.dialog_btn_right).performClick();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());

        // A crashed renderer is reported with the page's url, and the WebView is taken out.
        assertTrue(client.onRenderProcessGone(web, new android.webkit.RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return true;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 0;
            }
        }));
        assertEquals(null, web.getParent());
        boolean reported = false;
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("MULog")) {
            reported |= item.msg.contains("momo-web") && item.msg.contains("m.app.example/rules");
        }
        assertTrue(reported);
    }

    @Test
    public void commonDialogFansCallbacksOutUntilDismissed() {
        List<String> calls = new ArrayList<>();
        CommonDialog dialog = CommonDialog.makeConfirm(activity, "Delete?", "No", "Yes",
                (d, which) -> calls.add("no " + which), (d, which) -> calls.add("yes " + which));
        dialog.setOnShowListener(d -> calls.add("show"));
        dialog.setOnDismissListener(d -> calls.add("dismiss"));
        dialog.setAutoDismiss(false);
        dialog.show();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.dialog_btn_right).performClick();
        dialog.findViewById(R.id.dialog_btn_left).performClick();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "yes " + CommonDialog.INDEX_RIGHT, "no " + CommonDialog.INDEX_LEFT, "dismiss"), calls);

        // Released: shown again, nothing is heard any more.
        dialog.setOnShowListener(d -> calls.add("show again"));
        dialog.show();
        dialog.findViewById(R.id.dialog_btn_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, calls.size());
    }
}
