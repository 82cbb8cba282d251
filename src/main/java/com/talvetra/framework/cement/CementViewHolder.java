package com.talvetra.framework.cement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of one model's views in a CementAdapter.
 */
public class CementViewHolder extends RecyclerView.ViewHolder {
    /** The model bound to this holder, unbound when the holder is recycled. */
    CementModel<?> model;

    public CementViewHolder(View itemView) {
        super(itemView);
    }
}
