/*
 * Forwards a click on the double card's root view to the card's onDoubleRootClick, passing the
 * clicked view.
 */
package com.talvetra.momo.android.view.dialog;

import android.view.View;

public final class DoubleRootClickListener implements View.OnClickListener {
    private final QTopCardView card;

    public DoubleRootClickListener(QTopCardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        card.onDoubleRootClick(v);
    }
}
