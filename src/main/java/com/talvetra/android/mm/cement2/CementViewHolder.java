package com.talvetra.android.mm.cement2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Row holder of a {@link CementModel}. */
public class CementViewHolder extends RecyclerView.ViewHolder {
    public CementViewHolder(View itemView) {
        super(itemView);
    }
}
