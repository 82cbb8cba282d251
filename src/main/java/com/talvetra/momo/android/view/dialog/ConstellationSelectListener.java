/*
 * Passes the index chosen in an item selection callback, unchanged, to the filter box's
 * selectConstellation method.
 */
package com.talvetra.momo.android.view.dialog;

public final class ConstellationSelectListener implements ItemSelectListener {
    private final NearbyPeopleFilterSmartBox box;

    public ConstellationSelectListener(NearbyPeopleFilterSmartBox box) {
        this.box = box;
    }

    @Override
    public final void onItemSelected(int index) {
        box.selectConstellation(index);
    }
}
