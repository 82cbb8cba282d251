/*
 * Relays a toggle of the VIP setting item's switch, with the item view and its new checked state,
 * to the filter box's onVipSwitchChanged, which handles the actual filter change.
 */
package com.talvetra.momo.android.view.dialog;

import com.talvetra.momo.setting.widget.SettingItemView;
import com.talvetra.momo.setting.widget.SettingItemView.OnSettingItemSwitchCheckedChangedListener;

public final class VipSwitchListener implements OnSettingItemSwitchCheckedChangedListener {
    private final NearbyPeopleFilterSmartBox box;

    public VipSwitchListener(NearbyPeopleFilterSmartBox box) {
        this.box = box;
    }

    @Override
    public final void onSettingItemSwitchCheckedChanged(SettingItemView itemView, boolean isChecked) {
        box.onVipSwitchChanged(itemView, isChecked);
    }
}
