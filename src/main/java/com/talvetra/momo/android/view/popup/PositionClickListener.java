/*
 * Click listener for one row and column of a MenuPopupWindow. It reports the cell to the owner's
 * item listener, if any, then closes the menu unless that row's item is selected.
 */
package com.talvetra.momo.android.view.popup;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final int row, column;
    final MenuPopupWindow owner;

    PositionClickListener(MenuPopupWindow owner, int row, int column) {
        this.owner = owner;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(owner, row, column);
        }
        if (!owner.getItem(row).isSelected()) {
            // Set before dismissing so the owner can tell that this close came from an item click.
            owner.clickDismissed = true;
            owner.dismiss();
        }
    }
}
