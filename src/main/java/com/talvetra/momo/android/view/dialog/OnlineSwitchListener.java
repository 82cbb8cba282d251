/*
 * Relays a toggle of the online setting item's switch, with the item view and its new checked
 * state, to the filter box's onOnlineSwitchChanged, which handles the actual filter change.
 */
package com.talvetra.momo.android.view.dialog;

import com.talvetra.momo.setting.widget.SettingItemView;
import com.talvetra.momo.setting.widget.SettingItemView.OnSettingItemSwitchCheckedChangedListener;

public final class OnlineSwitchListener implements OnSettingItemSwitchCheckedChangedListener {
    private final NearbyPeopleFilterSmartBox box;

    public OnlineSwitchListener(NearbyPeopleFilterSmartBox box) {
        this.box = box;
    }

    @Override
    public final void onSettingItemSwitchCheckedChanged(SettingItemView itemView, boolean isChecked) {
        box.onOnlineSwitchChanged(itemView, isChecked);
    }
}
