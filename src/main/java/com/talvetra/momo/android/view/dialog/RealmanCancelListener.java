/*
 * Forwards a dialog button click, with the dialog and the which value, to the filter box's
 * onRealmanCancel handler.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.DialogInterface;

public final class RealmanCancelListener implements DialogInterface.OnClickListener {
    private final NearbyPeopleFilterSmartBox box;

    public RealmanCancelListener(NearbyPeopleFilterSmartBox box) {
        this.box = box;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        box.onRealmanCancel(dialog, which);
    }
}
