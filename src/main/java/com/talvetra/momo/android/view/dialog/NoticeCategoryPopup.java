/*
 * Shows notice categories with their counts in a focusable PopupWindow list, and adds a separate
 * full-screen translucent overlay view to the WindowManager as soon as it is constructed. Tapping
 * a row goes through the adapter to selectItem, which dismisses the popup and tells the
 * OnItemClickListener about a newly chosen position. dismiss removes the overlay before closing
 * the window, while the back key on the overlay removes only the overlay. removeOverlay clears its
 * field, so later calls do nothing. The popup and its adapter share the selected position, which
 * the adapter renders in bold.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.android.adapter.BaseListAdapter;
import com.talvetra.momo.feed.bean.NoticeCategory;

import java.util.List;

public class NoticeCategoryPopup extends PopupWindow {
    private View overlay;
    /**
     * Used both to add and to remove the overlay, so the same manager is kept for the overlay's
     * lifetime.
     */
    private WindowManager windowManager;
    private ListView listView;
    private BaseListAdapter<NoticeCategory> adapter = null;
    private OnItemClickListener itemClickListener = null;
    private Context context;
    private int selectedPosition = 0;

    public static final int DEFAULT_WIDTH = DensityUtils.dpToPx(170f);

    public NoticeCategoryPopup(Context context, List<NoticeCategory> items, int selectedIndex) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        selectedPosition = selectedIndex;
        setWidth(DEFAULT_WIDTH);
        setHeight(LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_notice_category, null);
        setContentView(contentView);

        listView = (ListView) contentView.findViewById(R.id.list_view);
        adapter = new NoticeCategoryAdapter(context, items);
        listView.setAdapter(adapter);
        // A non-null background, together with outside touchable and focusable, lets a touch
        // outside the popup or the back key close it through dismiss, which also removes the
        // overlay.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.Popup_Animation_Publish_Feed_Select);
        // The overlay is added at construction rather than in show, so it stays on screen from
        // here until dismiss or the back key removes it.
        addOverlay();
    }

    private void addOverlay() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.format = PixelFormat.TRANSLUCENT;
        // A panel window over the application that covers the whole screen in a translucent
        // format, so its colour tints what lies beneath.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        overlay = new View(context);
        overlay.setBackgroundColor(0x18000000);
        overlay.setFitsSystemWindows(false);
        overlay.setOnKeyListener((v, keyCode, event) -> onOverlayKey(v, keyCode, event));
        windowManager.addView(overlay, lp);
    }

    boolean onOverlayKey(View v, int keyCode, KeyEvent event) {
        // Reacts to both the down and the up event of the back key, removing the overlay on the
        // first; the popup itself is left showing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            removeOverlay();
            return true;
        }
        return false;
    }

    private void removeOverlay() {
        if (overlay != null) {
            // removeViewImmediate detaches the view synchronously, and nulling the field makes
            // repeated calls from dismiss and the back key do nothing.
            windowManager.removeViewImmediate(overlay);
            overlay = null;
        }
    }

    protected void selectItem(int position, View view) {
        // Closes first, then reports only a position that differs from the current one. With the
        // current position 0, tapping row 3 reports position 3 with id -1; tapping row 3 again
        // only closes.
        dismiss();
        if (selectedPosition != position) {
            selectedPosition = position;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(listView, view, position, -1);
            }
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void dismiss() {
        // The overlay goes before the window closes so both leave together; a second dismiss finds
        // the field null and leaves the overlay alone.
        removeOverlay();
        super.dismiss();
    }

    class NoticeCategoryAdapter extends BaseListAdapter<NoticeCategory> {

        public NoticeCategoryAdapter(Context context, List<NoticeCategory> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_notice_category, null);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.menu_tv_text);
            TextView tvNum = (TextView) convertView.findViewById(R.id.menu_tv_numb);
            NoticeCategory model = getItem(position);
            // Bold marks the selected row and the default weight marks the others, set on every
            // bind because row views are recycled.
            if (selectedPosition == position) {
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tv.setTypeface(Typeface.DEFAULT);
            }
            tv.setText(model.name);
            // A positive count shows as "+" followed by the number, so 5 becomes "+5"; zero or a
            // negative count hides the view.
            if (model.count > 0) {
                tvNum.setText("+" + model.count);
                tvNum.setVisibility(View.VISIBLE);
            } else {
                tvNum.setVisibility(View.GONE);
            }
            // The first row gets the rounded top background and the last row the bottom one; with
            // a single item only the top one applies, since position 0 is checked first.
            if (position == 0) {
                convertView.setBackgroundResource(com.talvetra.momo.android.R.drawable.bg_dialog_listitem_selector_top_15dp);
            } else if (position == items.size() - 1) {
                convertView.setBackgroundResource(com.talvetra.momo.android.R.drawable.bg_dialog_listitem_selector_bottom_15dp);
            }
            // The handler is set on every bind, replacing any left from a recycled use, so it
            // always carries the current position.
            convertView.setOnClickListener(v -> NoticeCategoryAdapter.this.forwardItemClick(position, v));
            return convertView;
        }

        void forwardItemClick(int position, View v) {
            selectItem(position, v);
        }

    }
}
