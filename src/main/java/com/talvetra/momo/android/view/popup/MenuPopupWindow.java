package com.talvetra.momo.android.view.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A drop-down menu of one column: each row shows an item's icon (its gif before its drawable) and
 * text. A tap tells the item listener its row and column, then closes the menu unless the item
 * is selected.
 */
public class MenuPopupWindow extends BasePopupWindow {
    OnItemClickListener itemClickListener;
    boolean clickDismissed;
    private final List<ContentHolder> items;

    public MenuPopupWindow(Context context, List<ContentHolder> items) {
        super(context);
        this.items = items;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int row = 0; row < items.size(); row++) {
            ContentHolder item = items.get(row);
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(padding, padding, padding, padding);
            view.setCompoundDrawablePadding(padding / 2);
            Drawable icon = item.getGif() != null ? item.getGif() : item.getDrawable();
            view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            view.setText(item.getText());
            view.setOnClickListener(new PositionClickListener(this, row, 0));
            list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ContentHolder getItem(int row) {
        return items.get(row);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Whether the menu last closed through a tap on an item. */
    public boolean isClickDismissed() {
        return clickDismissed;
    }

    public void showAsDropDown(View anchor) {
        clickDismissed = false;
        show();
        // the menu takes taps on its rows
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public interface OnItemClickListener {
        void onItemClick(MenuPopupWindow popup, int row, int column);
    }
}
