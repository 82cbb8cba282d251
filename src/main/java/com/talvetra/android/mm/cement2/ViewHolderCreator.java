package com.talvetra.android.mm.cement2;

import android.view.View;

/** Wraps a row view inflated from a model's layout in the model's holder. */
public interface ViewHolderCreator<VH extends CementViewHolder> {
    VH create(View itemView);
}
