/*
 * Adapts the range seek bar's change callback to the filter box, passing the bar and both new
 * bounds to onAgeRangeChanged.
 */
package com.talvetra.momo.android.view.dialog;

import com.talvetra.thirdparty.rangeseekbar.RangeSeekBar;
import com.talvetra.thirdparty.rangeseekbar.RangeSeekBar.a;

public final class AgeRangeChangeListener implements a {
    private final NearbyPeopleFilterSmartBox box;

    public AgeRangeChangeListener(NearbyPeopleFilterSmartBox box) {
        this.box = box;
    }

    @Override
    public final void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
        // The bar must report Integer bounds, because any other Number subtype makes these casts
        // throw ClassCastException.
        box.onAgeRangeChanged(bar, (Integer) minValue, (Integer) maxValue);
    }
}
