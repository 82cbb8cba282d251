/*
 * A stateless listener shared through the single INSTANCE, which forwards every click to the
 * static QTopCardView.onMineChatClick.
 */
package com.talvetra.momo.android.view.dialog;

import android.view.View;

public final class MineChatClickListener implements View.OnClickListener {
    public static final MineChatClickListener INSTANCE = new MineChatClickListener();

    private MineChatClickListener() {
    }

    @Override
    public final void onClick(View v) {
        QTopCardView.onMineChatClick(v);
    }
}
