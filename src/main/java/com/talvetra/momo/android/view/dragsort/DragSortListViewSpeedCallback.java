/*
 * Adapts a DragSortListView to the DragSpeedCallback interface by forwarding each getSpeed call,
 * with its float and long arguments, to DragSortListView.defaultDragSpeed along with the stored
 * f$0.
 */
package com.talvetra.momo.android.view.dragsort;

/* compiled from: lambda */
public final /* synthetic */ class DragSortListViewSpeedCallback implements DragSortListView.DragSpeedCallback {
    public final /* synthetic */ DragSortListView f$0;

    public /* synthetic */ DragSortListViewSpeedCallback(DragSortListView dragSortListView) {
        this.f$0 = dragSortListView;
    }

    @Override
    public final float getSpeed(float f, long j) {
        return DragSortListView.defaultDragSpeed(this.f$0, f, j);
    }
}
