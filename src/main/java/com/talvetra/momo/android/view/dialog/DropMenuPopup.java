/*
 * Shows a list of strings as a modal drop-down anchored to a view, marking the current choice with
 * a status icon. The constructor sets size, background and a DropMenuAdapter, and each row's click
 * goes to selectItem, which closes the menu and reports a new choice to the OnItemClickListener.
 * The anchor is set selected in show and cleared in onDismiss, so it stays highlighted while the
 * menu is open. The class registers itself as the platform dismiss listener and keeps the caller's
 * listener separately, forwarding to it from onDismiss.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.android.adapter.BaseListAdapter;
import com.talvetra.uiframework.old.R;

import java.util.Arrays;
import java.util.List;

/**
 * 下拉菜单
 *
 */
@Deprecated
public class DropMenuPopup extends ListPopupWindow implements OnDismissListener {

    /**
     * Widths are converted from dp to pixels once, when the class loads.
     */
    public static final int MENU_WIDTH = DensityUtils.dpToPx(150f);
    public static final int MENU_WIDE_WIDTH = DensityUtils.dpToPx(230f);
    private boolean wrapContent = false;
    private List<String> items = null;
    private BaseListAdapter<String> adapter = null;
    private OnDismissListener dismissListener = null;
    private OnItemClickListener itemClickListener = null;
    /**
     * -1 marks no row, so the first tap on any row is reported.
     */
    private int selectedIndex = -1;


    /**
     *
     * @param context 上下文
     * @param anchor 显示位置
     * @param items 项目列表
     * @param selectedIndex 当前选择的项目位置
     */
    public DropMenuPopup(Context context, View anchor, String[] items, int selectedIndex) {
        this(context, anchor, items);
        // Set after the delegated constructor; the adapter reads this field each time a row is
        // drawn, so the late assignment still marks the right row.
        this.selectedIndex = selectedIndex;
    }

    public DropMenuPopup(Context context, View anchor, String[] items) {
        super(context);
        // Arrays.asList gives a fixed-size list backed by the caller's array, so later writes to
        // that array show up in the rows.
        this.items = Arrays.asList(items);
        setModal(true);
        setPromptPosition(ListPopupWindow.POSITION_PROMPT_ABOVE);
        setAnchorView(anchor);

        Drawable dw = DensityUtils.getDrawable(R.drawable.bg_dropmenu);
        setBackgroundDrawable(dw);
        // Calls the superclass directly because this class's own setOnDismissListener only stores
        // a listener; this registration is what makes onDismiss run.
        super.setOnDismissListener(this);

        setWidth(MENU_WIDTH);
        setHeight(LayoutParams.WRAP_CONTENT);
        adapter = new DropMenuAdapter(context, this.items);
        setAdapter(adapter);
        setAnimationStyle(R.style.Animation_Dialog);
    }

    private class DropMenuAdapter extends BaseListAdapter<String> {

        public DropMenuAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_smartbox, null);
            }

            String model = getItem(position);
            TextView tv = (TextView) convertView.findViewById(R.id.menu_tv_text);
            tv.setText(model);
            ImageView ivSelect = (ImageView) convertView.findViewById(R.id.menu_iv_status);
            // Only the row at selectedIndex shows the status icon; with selectedIndex 1 and three
            // items, rows 0 and 2 hide it.
            if (selectedIndex == position) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
            // Clicks are taken on the row's inner menu_layout_content view rather than through the
            // list's item click, and go to selectItem with this row's position.
            convertView.findViewById(R.id.menu_layout_content).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position, v, getListView());
                }
            });
            // The last row hides its menu_driver view and every other row shows it.
            if (position == getCount() - 1) {
                convertView.findViewById(R.id.menu_driver).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.menu_driver).setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    protected void selectItem(int position, View view, ListView parent) {
        // Closes before reporting, and tapping the already selected row only closes the menu. With
        // selectedIndex 0, tapping row 2 sets it to 2 and calls the listener with id -1; tapping
        // row 2 again then only dismisses.
        dismiss();
        if (selectedIndex != position) {
            selectedIndex = position;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getListView(), view, position, -1);
            }
        }
    }

    /**
     * 是否让寛度内容适应
     * @param wrapContent
     */
    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
        // Passing false leaves the current width as it is rather than going back to MENU_WIDTH.
        if (wrapContent) {
            setWidth(LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // Requires the anchor given to the constructor, both here and in show.
        View v = getAnchorView();
        v.setSelected(false);
    }

    @Override
    public void setOnDismissListener(OnDismissListener dismissListener) {
        // Overrides the platform setter so a caller's listener does not replace this class as the
        // registered one; onDismiss forwards to the stored listener.
        this.dismissListener = dismissListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void show() {
        super.show();
        View v = getAnchorView();
        v.setSelected(true);
    }
}
