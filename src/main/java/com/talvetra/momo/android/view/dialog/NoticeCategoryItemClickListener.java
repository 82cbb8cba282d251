/*
 * Ties a click on one adapter row to the position captured at construction, and forwards that
 * position and the clicked view to the adapter's forwardItemClick.
 */
package com.talvetra.momo.android.view.dialog;

import android.view.View;

public final class NoticeCategoryItemClickListener implements View.OnClickListener {
    private final NoticeCategoryPopup.NoticeCategoryAdapter adapter;
    /**
     * This value does not follow the row if the data shifts, so the listener must be rebuilt when
     * positions change.
     */
    private final int position;

    public NoticeCategoryItemClickListener(NoticeCategoryPopup.NoticeCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.forwardItemClick(position, view);
    }
}
