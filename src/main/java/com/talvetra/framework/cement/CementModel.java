package com.talvetra.framework.cement;

/**
 * One row of a CementAdapter: its layout (which is also its view type), how its holder is made
 * from the inflated layout, and how its data is bound to that holder (and unbound when it is recycled).
 */
public abstract class CementModel<VH extends CementViewHolder> {

    public abstract int getLayoutId();

    public abstract CementAdapter.ViewHolderCreator<VH> createHolderFactory();

    /** The columns of a grid that the model spans (its span size); one by default. */
    public int a(int spanCount, int position, int itemCount) {
        return 1;
    }

    public void onBind(VH holder) {
    }

    public void onUnbind(VH holder) {
    }
}
