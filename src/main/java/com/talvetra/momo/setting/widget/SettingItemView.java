package com.talvetra.momo.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A settings row: its children from the layout (the title), then a "new" badge, a switch and a
 * divider line below.
 */
public class SettingItemView extends LinearLayout {

    public interface OnSettingItemSwitchCheckedChangedListener {
        void onSettingItemSwitchCheckedChanged(SettingItemView itemView, boolean isChecked);
    }

    private final TextView badge;
    private final Switch switchView;
    private final View line;
    private OnSettingItemSwitchCheckedChangedListener listener;
    private boolean silent;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        badge = new TextView(context);
        badge.setText("new");
        badge.setTextColor(0xFFFFFFFF);
        badge.setBackgroundColor(0xFFF7474B);
        badge.setVisibility(GONE);
        switchView = new Switch(context);
        row.addView(badge);
        row.addView(new View(context), new LayoutParams(0, 1, 1));
        row.addView(switchView);
        line = new View(context);
        line.setBackgroundColor(0xFFE6E6E6);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        switchView.setOnCheckedChangeListener(this::onSwitchChanged);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's own children (the title) go into the row before the badge.
        LinearLayout row = (LinearLayout) getChildAt(0);
        while (getChildCount() > 2) {
            View child = getChildAt(2);
            removeViewAt(2);
            row.addView(child, row.getChildCount() - 3);
        }
    }

    private void onSwitchChanged(CompoundButton button, boolean isChecked) {
        if (!silent && listener != null) {
            listener.onSettingItemSwitchCheckedChanged(this, isChecked);
        }
    }

    public void setOnSettingItemSwitchCheckedChangeListener(OnSettingItemSwitchCheckedChangedListener listener) {
        this.listener = listener;
    }

    /** notify false: the listener doesn't hear this change. */
    public void setSwitchChecked(boolean checked, boolean notify) {
        silent = !notify;
        switchView.setChecked(checked);
        silent = false;
    }

    public boolean isSwitchChecked() {
        return switchView.isChecked();
    }

    public void setBadgeVisiable(boolean visible) {
        badge.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDrawLine(boolean draw) {
        line.setVisibility(draw ? VISIBLE : GONE);
    }

    public void setItemPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }
}
