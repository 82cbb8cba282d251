/*
 * Forwards a dialog button click, with the dialog and the which value, to the filter box's
 * onOpenVipClick.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.DialogInterface;

public final class OpenVipClickListener implements DialogInterface.OnClickListener {
    private final NearbyPeopleFilterSmartBox box;

    public OpenVipClickListener(NearbyPeopleFilterSmartBox box) {
        this.box = box;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        box.onOpenVipClick(dialog, which);
    }
}
