package com.talvetra.momo.account.activity;

import com.talvetra.momo.android.view.dialog.ItemSelectListener;

/**
 * Item-select listener tied to one BindPhoneActivity instance.
 */
public final class _$$Lambda$BindPhoneActivity$KogLIZDYlwT_ZaS7QrhkTGrURj0 implements ItemSelectListener {
    public final BindPhoneActivity f$0;

    public _$$Lambda$BindPhoneActivity$KogLIZDYlwT_ZaS7QrhkTGrURj0(BindPhoneActivity bindPhoneActivity) {
        this.f$0 = bindPhoneActivity;
    }

    @Override
    public final void onItemSelected(int i) {
        // Passes the chosen index and the held activity to the static handler.
        BindPhoneActivity.onAreaSelected(this.f$0, i);
    }
}
