package com.talvetra.momo.android.view.dragsort;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;

/**
 * List row that holds a single child and lays it out against its top or bottom edge, depending on
 * the gravity value.
 */
public class DragSortItemView extends ViewGroup {

	private int gravity = Gravity.TOP;

	public DragSortItemView(Context context) {
		super(context);

		// Uses AbsListView.LayoutParams because this view is added as a row of a list.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
	}

	public int getGravity() {
		return gravity;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only the first child is laid out; any further children get no position.
		View child = getChildAt(0);

		if (child == null) {
			return;
		}

		// TOP pins the child to the top edge; every other gravity value pins it to the bottom
		// edge. The child always gets the full measured width.
		if (gravity == Gravity.TOP) {
			child.layout(0, 0, getMeasuredWidth(), child.getMeasuredHeight());
		} else {
			child.layout(0, getMeasuredHeight() - child.getMeasuredHeight(),
					getMeasuredWidth(), getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		View child = getChildAt(0);
		if (child == null) {
			// Without a child to base the measured height on, use the
			// width rather than the height passed in.
			setMeasuredDimension(0, width);
			return;
		}
		// Re-measures only when the child asked for layout; otherwise its last measured height is
		// reused.
		if (child.isLayoutRequested()) {
			// measure the child with an unbounded height
			int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			measureChild(child, widthMeasureSpec, spec);
		}

		if (mode == MeasureSpec.UNSPECIFIED) {
			// if we are not given a height, use the layout params' height
			// or else the child's measured height
			LayoutParams lp = getLayoutParams();
			// A fixed positive height in the layout params wins. WRAP_CONTENT and MATCH_PARENT are
			// negative, so they fall through to the child's height.
			if (lp.height > 0) {
				height = lp.height;
			} else {
				height = child.getMeasuredHeight();
			}
		}
		// else: if bounded, use given height

		setMeasuredDimension(width, height);
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

}
