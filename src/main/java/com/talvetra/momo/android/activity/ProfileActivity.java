/*
 * Sizes eight square avatar cells to fill the screen width. The cell side is (screen width − 8 ×
 * item margin − 2 × layout margin) / 4, rounded; for example, with a width of 1080 px, a 10 px
 * item margin and a 20 px layout margin, (1080 − 80 − 40) / 4 = 240. The same value is stored as
 * both avatarSize and avatarMargin.
 */
package com.talvetra.momo.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.service.bean.ProfileUser;

import java.util.ArrayList;

public abstract class ProfileActivity extends BaseAccountActivity {

    public class AvatarEntry {
        public Object data;
        public int position;

        public AvatarEntry(Object data, int pos) {
            this.data = data;
            position = pos;
        }
    }

    protected ArrayList<ProfileUser> avatarUsers = new ArrayList<>();

    protected View avatarBlocks[];

    protected LinearLayout avatarLine0, avatarLine1;

    private int avatarMargin;
    private int avatarSize;

    @Override
    protected void initViews() {
        initAvatarBlocks();
    }

    protected void initAvatarBlocks() {
        int realWidth = Math.round((DensityUtils.getScreenWidth() - DensityUtils.getResources().getDimension(R.dimen.pic_item_margin) * 8.0F
                - DensityUtils.getResources().getDimension(R.dimen.pic_layout_margin) * 2.0F) / 4.0F);
        avatarMargin = avatarSize = realWidth;
        avatarLine0 = (LinearLayout) this.findViewById(R.id.avatar_line0);
        avatarLine1 = (LinearLayout) this.findViewById(R.id.avatar_line1);
        // The array's runtime type is RelativeLayout[], so every avatar_block view must be a
        // RelativeLayout, or storing it throws ArrayStoreException.
        avatarBlocks = new RelativeLayout[8];

        for (int i = 0; i < 8; i++) {
            // Looks ids up by name, avatar_block0 to avatar_block7; the layout must contain all
            // eight, or findViewById returns null and the layout-parameter calls below throw.
            int id = getResources().getIdentifier("avatar_block" + i, "id", getPackageName());
            avatarBlocks[i] = this.findViewById(id);

            ViewGroup.LayoutParams lpan = avatarBlocks[i].getLayoutParams();
            lpan.height = realWidth;
            lpan.width = realWidth;
            avatarBlocks[i].setLayoutParams(lpan);
        }

    }

}
