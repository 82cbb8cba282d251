package com.talvetra.momo.album.view.widget;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.MomoTabLayout;
import com.talvetra.framework.base.BaseTabOptionFragment;
import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A8: the album tab, its title and its up/down arrow. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTabViewTest {

    private int arrow(View tab) {
        return shadowOf(tab.findViewById(R.id.tab_coustom_img).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabShowsItsTitleAndArrow() {
        DirectoryTabView tab = new DirectoryTabView("相册", BaseTabOptionFragment.class, null);
        tab.setWhiteTheme(true);
        View view = tab.inflateCustomView(new MomoTabLayout(RuntimeEnvironment.getApplication()));
        // inflating shows the tab's title and points the arrow by the selection (not selected: down)
        assertEquals("相册", ((TextView) view.findViewById(R.id.tab_title)).getText().toString());
        assertEquals(R.drawable.ic_white_arrow_bottom, arrow(view));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tab_coustom_img).getVisibility());

        tab.setTitle("全部照片");
        tab.setTitleColor(0xff3e65ff);
        tab.setArrowVisible(true);
        tab.setArrowUp(false);
        TextView title = view.findViewById(R.id.tab_title);
        assertEquals("全部照片", title.getText().toString());
        assertEquals(0xff3e65ff, title.getCurrentTextColor());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tab_coustom_img).getVisibility());
        assertEquals(R.drawable.ic_white_arrow_bottom, arrow(view));
        tab.setWhiteTheme(false);
        tab.setArrowUp(true);
        assertEquals(R.drawable.ic_black_arrow_top, arrow(view));
    }
}
