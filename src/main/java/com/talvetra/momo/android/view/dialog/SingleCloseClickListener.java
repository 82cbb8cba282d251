/*
 * Forwards a click on the single card's close control to the card's onSingleCloseClick, passing
 * the clicked view.
 */
package com.talvetra.momo.android.view.dialog;

import android.view.View;

public final class SingleCloseClickListener implements View.OnClickListener {
    private final QTopCardView card;

    public SingleCloseClickListener(QTopCardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        card.onSingleCloseClick(v);
    }
}
