/*
 * Holds the filter box and a text fixed at construction, and on a dialog button click passes that
 * text, the dialog and the which value to onVipGotoClick.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.DialogInterface;

public final class VipGotoClickListener implements DialogInterface.OnClickListener {
    private final NearbyPeopleFilterSmartBox box;
    private final String text;

    public VipGotoClickListener(NearbyPeopleFilterSmartBox box, String text) {
        this.box = box;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        box.onVipGotoClick(text, dialog, which);
    }
}
