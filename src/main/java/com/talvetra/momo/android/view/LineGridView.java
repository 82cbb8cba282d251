/*
 * Draws thin divider lines over the grid after its children are painted. Every cell gets a bottom
 * line, and each cell except the last in its row also gets a right line. The column count is
 * derived from the view width and the first child's width.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;

public class LineGridView extends GridView {
	private Paint linePaint;
	
	/**
	 * This is a colour resource id, resolved into a colour in initPaint.
	 */
	private int lineColor = R.color.grid_view_sp_line;
	/**
	 * 0.5 dp converted to pixels.
	 */
	private float lineWidth = DensityUtils.dip2px(0.5f);

	public LineGridView(Context context) {
		super(context);
		initPaint();
	}
	
	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint() {
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setColor(getContext().getResources().getColor(lineColor));
	}
	
	/**
	 * 画网格的分割线
	 * @param canvas
	 */
	private void drawGridLines(Canvas canvas) {
		// For example, a view 300 wide with children 100 wide gives 3 columns, so children 2, 5
		// and so on, the last in each row, get only a bottom line.
		int childCount = this.getChildCount();
		if (childCount <= 0) {
			return ;
		}
		View childView = this.getChildAt(0);
		int columWidth = childView.getWidth();
		int viewWidth = this.getWidth();
		// Skipped when there are no children or the column width is zero or wider than the view,
		// which also avoids dividing by zero.
		if (columWidth <= 0 || viewWidth < columWidth) {
			return ;
		}
		int columCount = viewWidth / columWidth;
		for (int i = 0; i < childCount; i++) {
			childView = this.getChildAt(i);
			if ((i + 1) % columCount == 0) {
				canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(), linePaint);
			}else {
				canvas.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(), linePaint);
				canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(), linePaint);
			}
		}
		
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the lines sit on top of them.
		drawGridLines(canvas);
		
	}
}
