/*
 * Forwards a click on the double card's close control to the card's onDoubleCloseClick, together
 * with the clicked view.
 */
package com.talvetra.momo.android.view.dialog;

import android.view.View;

public final class DoubleCloseClickListener implements View.OnClickListener {
    private final QTopCardView card;

    public DoubleCloseClickListener(QTopCardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        card.onDoubleCloseClick(v);
    }
}
