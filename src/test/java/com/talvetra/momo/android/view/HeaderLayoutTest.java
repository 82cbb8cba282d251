package com.talvetra.momo.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetra.uiframework.old.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old header bar: title from android:text, buttons, and the dropdown spinner. */
@RunWith(RobolectricTestRunner.class)
public class HeaderLayoutTest {

    @Test
    public void headerShowsTitleAndForwardsButtonClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderLayout header = new HeaderLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Nearby").build());
        assertEquals("Nearby", header.getTitleText());
        header.setTitleText(" ");
        assertEquals(View.INVISIBLE, header.findViewById(R.id.header_stv_title).getVisibility());

        int[] clicks = {0};
        HeaderButton button = new HeaderButton(activity).applyConfirmStyle();
        header.addButton(button, v -> clicks[0]++);
        assertEquals(View.VISIBLE, header.findViewById(R.id.header_layout_button_container).getVisibility());
        button.performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void spinnerDropsDownOptionsAndReportsTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderLayout header = new HeaderLayout(activity);
        activity.setContentView(header);
        HeaderSpinner spinner = header.getHeaderSpinner();
        spinner.setVisibility(View.VISIBLE);
        int[] chosen = {-1};
        spinner.setOnItemClickListener(index -> chosen[0] = index);
        spinner.setOptions(new String[]{"All", "Women", "Men"});
        spinner.setSelectedIndex(0);

        spinner.findViewById(R.id.root_layout).performClick();
        assertTrue(spinner.isSelected());
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = findList(popup.getContentView());
        View row = list.getAdapter().getView(2, null, list);
        row.findViewById(R.id.menu_layout_content).performClick();

        assertEquals(2, chosen[0]);
        assertEquals("Men", ((TextView) spinner.findViewById(R.id.spinner_stv_text)).getText().toString());
        assertFalse(popup.isShowing());
        assertFalse(spinner.isSelected());
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
