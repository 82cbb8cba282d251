/*
 * Adapts an item-select callback to BindPhoneActivity by handing each selected index, plus the
 * activity captured at construction, to its static onAreaSelected.
 */
package com.talvetra.momo.account.activity;

import com.talvetra.momo.android.view.dialog.ItemSelectListener;

public final class BindPhoneActivityAreaSelectListener implements ItemSelectListener {
    public final BindPhoneActivity f$0;

    public BindPhoneActivityAreaSelectListener(BindPhoneActivity bindPhoneActivity) {
        this.f$0 = bindPhoneActivity;
    }

    @Override
    public final void onItemSelected(int i) {
        BindPhoneActivity.onAreaSelected(this.f$0, i);
    }
}
