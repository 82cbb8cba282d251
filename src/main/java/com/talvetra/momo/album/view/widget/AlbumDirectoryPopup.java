/*
 * Shows a drop-down list of album directories under an anchor view, with a separate full-screen
 * dim mask in its own window. The constructor sets up the window, inflates the list and routes row
 * clicks to an optional listener. It then adds the mask through the WindowManager at once, so the
 * mask is on screen from construction, before show() is called. setDirectories fills the list and
 * may shrink its height, and show() drops the popup from the anchor.
 */
package com.talvetra.momo.album.view.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.framework.cement.CementAdapter;
import com.talvetra.framework.cement.CementModel;
import com.talvetra.framework.cement.CementViewHolder;
import com.talvetra.framework.cement.SimpleCementAdapter;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.framework.view.recyclerview.itemdecoration.LinearPaddingItemDecoration;
import com.talvetra.momo.R;
import com.talvetra.momo.album.model.AlbumDirectory;
import com.talvetra.momo.album.view.directory.DirectoryItem;
import com.talvetra.momo.android.view.RoundCornerFrameLayout;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;

import java.util.ArrayList;
import java.util.List;

public class AlbumDirectoryPopup extends PopupWindow {
    private RecyclerView recyclerView;
    private View maskLayout;
    private View maskView;
    private RoundCornerFrameLayout mContainer;

    private WindowManager windowManager;
    private Context context;
    /**
     * Optional, and read on every click, so it can be set or replaced at any time; clicks are
     * dropped while it is null.
     */
    private OnDirectorySelectListener listener;
    private CementAdapter adapter;
    private View contentView;
    private View anchorView;
    /**
     * May be null; when its themeType is 1, the list container, the mask and each row use the
     * alternate colors.
     */
    private VideoInfoTransBean transBean;

    public interface OnDirectorySelectListener {
        void onDirectorySelected(int index, AlbumDirectory directory);
    }

    public AlbumDirectoryPopup(Context context, View anchorView, VideoInfoTransBean transBean) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;

        setupWindow();

        this.anchorView = anchorView;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_album_directory, null);
        this.transBean = transBean;
        setContentView(contentView);

        mContainer = contentView.findViewById(R.id.recycler_layout);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearPaddingItemDecoration(DensityUtils.dpToPx(0f), DensityUtils.dpToPx(0f), DensityUtils.dpToPx(0f)));
        recyclerView.setItemAnimator(null);

        adapter = new SimpleCementAdapter();
        // Only DirectoryItem rows report a selection, and the index passed on is the one given to
        // the row in setDirectories.
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull View v, @NonNull CementViewHolder holder, int viewType, @NonNull CementModel<?> item) {
                if (DirectoryItem.class.isInstance(item)) {
                    DirectoryItem directoryItem = (DirectoryItem) item;
                    if (listener != null) {
                        listener.onDirectorySelected(directoryItem.getPosition(), directoryItem.getDirectory());
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        if (transBean != null && transBean.themeType == 1) {
            mContainer.setBackgroundColor(DensityUtils.getColor(R.color.press_black));
        }
        // The mask window is added here, so every constructed popup must later be dismissed or
        // backed out of for the mask to leave the screen.
        addMask();
    }

    /**
     * Acts only on a view that is not yet VISIBLE; a view already visible is left as it is and no
     * animation runs.
     */
    private void fadeIn(View targetView, float start, float end, long duration) {
        if (targetView.getVisibility() != View.VISIBLE) {
            targetView.setVisibility(View.VISIBLE);
            Animation fadeIn = new AlphaAnimation(start, end);
            fadeIn.setDuration(duration);
            targetView.startAnimation(fadeIn);
        }
    }

    /**
     * Back is consumed and takes down only the mask; any other key returns false so it passes on.
     */
    private boolean handleKey(View maskView, int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                removeMask();
                return true;
                default: break;
        }
        return false;
    }

    private void setupWindow() {
        // Full width with height from content; the popup takes outside touches and focus, so it
        // can react to taps outside it and receive keys.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.directory_popmenu_animation);
    }

    private void addMask() {
        maskLayout = LayoutInflater.from(context).inflate(R.layout.pop_album_directory_mask, null);
        maskView = maskLayout.findViewById(R.id.mask);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Full-screen, translucent, panel-type window that holds the dim layer.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

        if (transBean != null && transBean.themeType == 1) {
            maskView.setBackgroundColor(DensityUtils.getColor(R.color.black_D));
        } else {
            maskView.setBackgroundColor(0x4D000000);
        }
        maskView.setFitsSystemWindows(false);
        // The key listener sits on the inner mask view, while maskLayout is the view added to and
        // removed from the window.
        maskView.setOnKeyListener((v, keyCode, event) -> handleKey(v, keyCode, event));
        // The fade is set before the view is attached, so it plays once the window first draws the
        // layout.
        fadeIn(maskLayout, 0f, 1f, 300);
        windowManager.addView(maskLayout, layoutParams);
    }

    private void removeMask() {
        if (maskView != null) {
            // Removal is synchronous, so the mask is gone before the popup's own dismissal runs;
            // it is removed once, whether Back or dismiss comes first.
            windowManager.removeViewImmediate(maskLayout);
            maskView = null;
        }
    }

    public void show() {
        // The x offset is the anchor's measured width with right gravity; that width is 0 if the
        // anchor has not been measured yet.
        PopupWindowCompat.showAsDropDown(this, anchorView, anchorView.getMeasuredWidth(), 0, Gravity.RIGHT);
    }

    public void setListener(OnDirectorySelectListener listener) {
        this.listener = listener;
    }

    public void setDirectories(List<AlbumDirectory> directories) {
        // A null list leaves the current rows and height untouched.
        if (directories == null) {
            return;
        }
        // Lists of 5 or more keep the layout height. Shorter lists get row height times max(2,
        // size) plus 10dp, written into the container's params. With a 60px row and 3px per dp, 3
        // directories give 60*3+30 = 210px, and 0 to 2 directories give 150px.
        if (directories.size() < 5) {
            int itemCount = 2;
            if (directories.size() > 2) {
                itemCount = directories.size();
            }

            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
            params.height = DensityUtils.getDimensionPixelSize(R.dimen.album_menu_item_height) * itemCount + DensityUtils.dpToPx(10f);
        }

        List<CementModel<?>> items = new ArrayList<>(directories.size());
        for (int i =0; i<directories.size(); i++) {
            // Each row keeps its index i, which the click listener hands back as the selected
            // index.
            items.add(new DirectoryItem(i, directories.get(i), transBean));
        }
        adapter.updateDataList(items);

    }

    @Override
    public void dismiss() {
        // The mask goes first so it does not outlive the popup, whether dismissal comes from code
        // or from an outside touch.
        removeMask();
        super.dismiss();
    }
}
