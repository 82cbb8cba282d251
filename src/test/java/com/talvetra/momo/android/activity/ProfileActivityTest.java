package com.talvetra.momo.android.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvetra.moarch.account.AccountManager;
import com.talvetra.momo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    public static class Profile extends ProfileActivity {
        @Override
        protected void onContentReady(Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            int[] lines = {R.id.avatar_line0, R.id.avatar_line1};
            for (int line = 0; line < 2; line++) {
                LinearLayout row = new LinearLayout(this);
                row.setId(lines[line]);
                for (int i = 0; i < 4; i++) {
                    RelativeLayout block = new RelativeLayout(this);
                    block.setId(getResources().getIdentifier("avatar_block" + (line * 4 + i), "id", getPackageName()));
                    row.addView(block, new LinearLayout.LayoutParams(1, 1));
                }
                root.addView(row);
            }
            setContentView(root);
            initViews();
        }
    }

    @After
    public void logout() {
        AccountManager.getInstance().login(null);
    }

    @Test
    public void avatarBlocksAreSquaresOfAQuarterOfTheFreeWidth() {
        BaseAccountActivityTest.login();
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        float itemMargin = profile.getResources().getDimension(R.dimen.pic_item_margin);
        float layoutMargin = profile.getResources().getDimension(R.dimen.pic_layout_margin);
        int expected = Math.round((profile.getResources().getDisplayMetrics().widthPixels - itemMargin * 8 - layoutMargin * 2) / 4);
        assertEquals(8, profile.avatarBlocks.length);
        for (android.view.View block : profile.avatarBlocks) {
            assertEquals(expected, block.getLayoutParams().width);
            assertEquals(expected, block.getLayoutParams().height);
        }
        assertEquals(4, profile.avatarLine1.getChildCount());
    }
}
