/*
 * A stateless listener shared through the single INSTANCE, which forwards every click to the
 * static QTopCardView.onSingleRootClick.
 */
package com.talvetra.momo.android.view.dialog;

import android.view.View;

public final class SingleRootClickListener implements View.OnClickListener {
    public static final SingleRootClickListener INSTANCE = new SingleRootClickListener();

    private SingleRootClickListener() {
    }

    @Override
    public final void onClick(View v) {
        QTopCardView.onSingleRootClick(v);
    }
}
