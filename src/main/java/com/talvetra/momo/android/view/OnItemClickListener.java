package com.talvetra.momo.android.view;

import android.view.View;

/**
 * Click on a list item: its view and its position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
