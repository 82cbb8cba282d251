package com.talvetra.momo.android.view.util;

import android.view.View;

/**
 * Called once the view has a width and a height.
 */
public interface OnViewAvailableListener {
    void onViewAvalable(View view);
}
