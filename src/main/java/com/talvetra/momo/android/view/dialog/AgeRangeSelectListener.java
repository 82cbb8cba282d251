/*
 * Passes the index chosen in an item selection callback, unchanged, to the filter box's
 * selectAgeRange.
 */
package com.talvetra.momo.android.view.dialog;

public final class AgeRangeSelectListener implements ItemSelectListener {
    private final NearbyPeopleFilterSmartBox box;

    public AgeRangeSelectListener(NearbyPeopleFilterSmartBox box) {
        this.box = box;
    }

    @Override
    public final void onItemSelected(int index) {
        box.selectAgeRange(index);
    }
}
