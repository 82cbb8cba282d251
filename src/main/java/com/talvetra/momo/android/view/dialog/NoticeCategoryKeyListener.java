/*
 * Forwards key events from the overlay view to the popup's onOverlayKey and returns its result, so
 * the popup decides whether the event is consumed.
 */
package com.talvetra.momo.android.view.dialog;

import android.view.KeyEvent;
import android.view.View;

public final class NoticeCategoryKeyListener implements View.OnKeyListener {
    private final NoticeCategoryPopup popup;

    public NoticeCategoryKeyListener(NoticeCategoryPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return popup.onOverlayKey(view, keyCode, event);
    }
}
