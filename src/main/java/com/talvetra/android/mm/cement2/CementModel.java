package com.talvetra.android.mm.cement2;

/**
 * One row of a {@link x} list: the layout it inflates, how its holder is made, and how it binds.
 */
public abstract class CementModel<VH extends CementViewHolder> {
    public abstract int getLayoutRes();

    public abstract ViewHolderCreator<VH> getHolderFactory();

    public void bindData(VH holder) {
    }
}
