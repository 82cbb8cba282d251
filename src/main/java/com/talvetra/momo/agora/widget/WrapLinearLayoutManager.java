/*
 * Wraps the linear layout pass so that an exception thrown inside it is caught, handed to an
 * optional listener and logged, rather than escaping onLayoutChildren.
 */
package com.talvetra.momo.agora.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.framework.view.recyclerview.layoutmanager.LinearLayoutManagerWithSmoothScroller;
import com.talvetra.mmutil.log.Log4Android;

public class WrapLinearLayoutManager extends LinearLayoutManagerWithSmoothScroller {

    private OnLayoutErrorListener listener;

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // With no listener set, the failure is only logged.
            if (listener != null) {
                listener.onLayoutFailed(e);
            }
            Log4Android.getInstance().error(e);
        }
    }

    public interface OnLayoutErrorListener {

        void onLayoutFailed(Exception e);
    }
}
