/*
 * The same bottom tip with the chat layout inflated instead. That layout must still contain
 * tv_content, since setText looks it up.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvetra.momo.R;

public class ChatBottomTipView extends BottomTipView {
    public ChatBottomTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBottomTipView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_chat_bottom_tip;
    }
}
