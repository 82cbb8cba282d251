/*
 * Custom text tab for the album directory picker, with a title, an arrow that points up or down,
 * and a dot. Its views exist only after inflateCustomView, so every setter here does nothing
 * before then.
 */
package com.talvetra.momo.album.view.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.tabs.MomoTabLayout;
import com.talvetra.framework.base.BaseTabOptionFragment;
import com.talvetra.framework.base.tabinfo.TextTabInfo;
import com.talvetra.momo.R;

/**
 * 相册下拉的tab
 */
public class DirectoryTabView extends TextTabInfo {
    private View arrowView;
    private View dotView;
    /**
     * Read only when setArrowUp picks a drawable; changing it does not redraw an arrow already
     * shown.
     */
    private boolean whiteTheme = false;
    /**
     * Not changed anywhere else here, so a new tab starts with its arrow invisible until
     * setArrowVisible(true) is called.
     */
    private boolean arrowVisible = false;

    public DirectoryTabView(CharSequence title, Class<? extends BaseTabOptionFragment> clazz, Bundle args) {
        super(title, clazz, args);
    }


    public void setTitleColor(int titleColor) {
        if (titleView == null) return;
        titleView.setTextColor(titleColor);
    }

    public void setTitle(String title) {
        if (titleView == null) return;
        titleView.setText(title);
    }

    public void setArrowVisible(boolean visible) {
        if (arrowView == null) return;
        if (visible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the title does not shift.
            arrowView.setVisibility(View.INVISIBLE);
        }
    }

    public void setArrowUp(boolean isUp) {
        if (arrowView == null) return;
         if (isUp) {
             arrowView.setBackgroundResource(whiteTheme ? R.drawable.ic_white_arrow_top : R.drawable.ic_black_arrow_top);
         } else {
             arrowView.setBackgroundResource(whiteTheme ? R.drawable.ic_white_arrow_bottom : R.drawable.ic_black_arrow_bottom);
         }
    }

    public void setWhiteTheme(boolean whiteTheme) {
        this.whiteTheme = whiteTheme;
    }

    @Override
    protected View inflateCustomView(MomoTabLayout mTabLayout) {
        View root = LayoutInflater.from(mTabLayout.getContext()).inflate(R.layout.layout_coustom_tab, mTabLayout, false);
        scaleLayout = root.findViewById(R.id.tab_title_scale_layout);
        titleView = root.findViewById(R.id.tab_title);
        arrowView = root.findViewById(R.id.tab_coustom_img);
        dotView = root.findViewById(R.id.tab_dot);
        // The arrow direction starts from the inherited selected flag, using whatever theme was
        // set before inflating.
        setArrowUp(selected);
        setArrowVisible(arrowVisible);
        titleView.setText(title);
        return root;
    }

}
