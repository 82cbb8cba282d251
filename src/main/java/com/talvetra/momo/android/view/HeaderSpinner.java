/*
 * A dropdown selector for the title bar. Clicking the root layout opens a DropMenuPopup that lists
 * the options and marks the current index. Choosing an item stores its position, shows its text
 * and tells the item listener. Selecting or deselecting starts a rotation on the rotator, and
 * computeScroll copies each step into the arrow's angle. Dismissing the popup deselects the
 * spinner, turning the arrow back.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetra.momo.android.view.dialog.DropMenuPopup;
import com.talvetra.momo.android.view.dialog.ItemSelectListener;
import com.talvetra.uiframework.old.R;

/**
 * 自定义顶部标签下拉列表框
 */
@Deprecated
public class HeaderSpinner extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {

    private TextView textView = null;
    private String[] options = null;
    /**
     * -1 means nothing has been chosen. The index is passed to the popup to mark the current
     * choice.
     */
    private int selectedIndex = -1;
    private View tipsView;
    private View rootLayout = null;
    private RotatingImageView arrowView = null;
    private DropMenuPopup popup = null;
    private FlingScroller rotator = null;
    private ItemSelectListener itemSelectedListener = null;
    private DropdownInterceptor dropdownInterceptor = null;


    public HeaderSpinner(Context context) {
        super(context);
        initViews();
    }

    public HeaderSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeaderSpinner(Context context, AttributeSet attrs, int arg2) {
        super(context, attrs, arg2);
        initViews();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        LayoutInflater layoutinflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutinflater.inflate(R.layout.common_headerbar_spinner, this, true);
        textView = (TextView) findViewById(R.id.spinner_stv_text);
        rootLayout = findViewById(R.id.root_layout);
        // Routes root clicks into onClick. The overridden setOnClickListener replaces this on the
        // same view, which stops the popup from opening.
        rootLayout.setOnClickListener(this);
        arrowView = (RotatingImageView) findViewById(R.id.spinner_iv_rotaing);
        tipsView = findViewById(R.id.spinner_iv_tips);
        // The linear interpolator gives the arrow a constant turning speed.
        rotator = new FlingScroller(getContext(), new LinearInterpolator(), true);
    }

    @Override
    public void computeScroll() {
        // Each frame in which the rotator is still running, its current x value becomes the
        // arrow's angle, and postInvalidate schedules another computeScroll until the rotation
        // ends.
        if (rotator.computeScrollOffset()) {
            arrowView.setDegress(rotator.getCurrX());
            postInvalidate();
        }
    }

    public String[] getOptions() {
        return options;
    }

    /**
     * Replacing options leaves selectedIndex and the shown text unchanged, so the caller must keep
     * them consistent with the new array.
     */
    public void setOptions(String[] options) {
        this.options = options;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public boolean isSelected() {
        // Read from rootLayout because setSelected stores the state there, not on this view.
        return rootLayout.isSelected();
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    public void onClick(View view) {
        // With no options there is nothing to show, so the click neither rotates the arrow nor
        // opens a popup.
        if ((options == null) || (options.length <= 0)) {
            return;
        }

        setSelected(true);

        // The interceptor runs after setSelected(true), so the arrow has already begun turning
        // when it is asked.
        if (dropdownInterceptor != null) {
            if (!dropdownInterceptor.canShowDropdown()) {
                return;
            }
        }

        // A new popup is built on each open, anchored to this view, so it always reflects the
        // current options and selectedIndex.
        popup = new DropMenuPopup(getContext(), this, options, selectedIndex);
        popup.setWrapContent(true);
        popup.setOnItemClickListener(this);
        popup.setOnDismissListener(this);
        popup.show();
    }

    @Override
    public void onDismiss() {
        // Deselecting here turns the arrow back, and clearing popup drops the reference to the
        // closed window.
        setSelected(false);
        popup = null;
    }

    /**
     * The position indexes options directly, so options must still be the array the popup was
     * built from.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        setText(options[position]);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(position);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        rootLayout.setOnClickListener(listener);
    }

    public void setOnDropdownListener(DropdownInterceptor listener) {
        dropdownInterceptor = listener;
    }

    public void setOnItemClickListener(ItemSelectListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setSelected(boolean isSelected) {
        rootLayout.setSelected(isSelected);
        // Any running rotation is cut off, so the new one starts from its fixed start angle
        // instead of mid-turn.
        if (!rotator.isFinished()) {
            rotator.abortAnimation();
        }
        if (isSelected) {
            // Opening sweeps from 0 by -180 and closing from -180 by +180, each over 300, so
            // closing exactly reverses opening.
            rotator.startScroll(0, 0, -180, 0, 300);
        } else {
            rotator.startScroll(-180, 0, 180, 0, 300);
        }
        // Invalidating triggers the draw pass that calls computeScroll and drives the animation.
        invalidate();
    }

    /**
     * Changes only the index the next popup marks. The shown text is left alone.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setText(int resId) {
        textView.setText(getContext().getString(resId));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public interface DropdownInterceptor {
        boolean canShowDropdown();
    }
}
