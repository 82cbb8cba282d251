package com.talvetra.momo.album.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvetra.momo.R;
import com.talvetra.momo.android.view.dialog.BasePopupDialog;

/**
 * 相册提示
 */
public class AlbumTipPopup extends BasePopupDialog {
    private TextView tipText;

    public AlbumTipPopup(@NonNull Context context) {
        super(context, R.layout.album_tip_dialog_layout);
        setAnimationStyle(R.style.Popup_Animation_Alpha);
        initViews();
    }

    private void initViews() {
        tipText = (TextView) findView(R.id.tip_tex);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From N on, the popup is dropped right below the anchor and stretched to the visible
        // frame's bottom. Anchor top 300, height 100 and frame top 50 give top 350 in the frame;
        // a frame height of 1800 then gives a popup height of 1450.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            Rect rect = new Rect();
            anchor.getWindowVisibleDisplayFrame(rect);
            int top = location[1] + anchor.getHeight() - rect.top;
            popupWindow.setHeight(rect.height() - top);
            super.showAsDropDownAt(anchor, 0, 0);
        }
    }

    public void setTipText(String tex) {
        tipText.setText(tex);
    }

    public void initPopup(boolean touchable) {
        // Does nothing while popupWindow is null.
        if (popupWindow != null) {
            popupWindow.setTouchable(touchable);
        }
    }
}
