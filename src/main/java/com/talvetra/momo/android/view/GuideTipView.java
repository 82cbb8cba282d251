/*
 * Draws a full-screen dimming mask with a hole cut over a target view, and attaches a text tip to
 * that target. The constructor registers the view for global layout callbacks. onGlobalLayout
 * waits until the target has a positive width and height, then fills in the target's window
 * location, its center and a radius, unless a setter already supplied them, and hands the tip to
 * TipManager. onDraw does nothing until that measurement has happened; after that, drawMask paints
 * an opaque offscreen bitmap, clears the chosen shape out of it, and draws the bitmap dimmed.
 */
package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.tips.TipManager;

public class GuideTipView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	/** 箭头指向 */
	public enum Direction {
		TOP_CENTER_SCREEN, BOTTOM_CENTER_SCREEN, LEFT, TOP, RIGHT, BOTTOM
	}

	/** 显示的 view 形状 */
	public enum MyShape {
		CIRCULAR, ELLIPSE, RECTANGULAR
	}

	private OnTipClickListener onclickListener;
	boolean redrawPending;
	private View targetView;
	private int[] location;
	private int[] center;
	/**
	 * Zero means "derive from the target": onGlobalLayout replaces it with half the target's
	 * shorter side.
	 */
	private int radius;
	private Paint paint;
	private PorterDuffXfermode xfermode;
	private Canvas canvas;
	private Bitmap bitmap;
	private int bgColor;
	private boolean targetMeasured;// 是否正确计算了 targetView 的大小和位置
	private CharSequence tipText = "";
	private CharSequence tipRichText;
	/**
	 * Passed through to TipManager unchanged as the arrow direction.
	 */
	private int tipDirection = 0;
	private int tipTextSize;
	private int offsetX;// 文字展示的偏移距离
	private int offsetY;
	private int tipBackgroundRadius;
	private Activity activity;

	private MyShape shape;
	private boolean onClickExit;

	public GuideTipView(Activity context) {
		super(context);
		this.activity = context;
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * Allocates a fresh canvas-sized bitmap on every draw and recycles it once it has been drawn,
	 * so nothing carries over between frames.
	 */
	private void drawMask(Canvas canvas) {

		redrawPending = false;
		bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(bitmap);
		Paint bgPaint = new Paint();
		// A bgColor of 0 falls back to the resource color, so an explicit fully transparent black
		// cannot be chosen.
		if (bgColor != 0)
			bgPaint.setColor(bgColor);
		else
			bgPaint.setColor(this.getResources().getColor(R.color.C07_dark));
		// The mask goes into the bitmap opaque; bgPaint's alpha dims it once, when the bitmap is drawn.
		this.canvas.drawColor(bgPaint.getColor() | 0xFF000000);

		if (paint == null)
			paint = new Paint();

		// With SRC_OUT over an opaque destination, every pixel the shape covers becomes
		// transparent, which produces the hole.
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
		paint.setXfermode(xfermode);
		paint.setAntiAlias(true);

		// 画tip
		if (shape != null) {
			RectF rect = new RectF();
			switch (shape) {
				case CIRCULAR:
					this.canvas.drawCircle(center[0], center[1], radius, paint);
					break;
				case ELLIPSE:
					// Ellipse and rectangle use a fixed 300 by 100 pixel box centered on the
					// target. The rectangle uses radius only for its corners.
					rect.left = center[0] - 150;
					rect.top = center[1] - 50;
					rect.right = center[0] + 150;
					rect.bottom = center[1] + 50;
					this.canvas.drawOval(rect, paint);
					break;
				case RECTANGULAR:
					rect.left = center[0] - 150;
					rect.top = center[1] - 50;
					rect.right = center[0] + 150;
					rect.bottom = center[1] + 50;
					this.canvas.drawRoundRect(rect, radius, radius, paint);
					break;
			}
		} else {
			// With no shape set, a circle is drawn.
			this.canvas.drawCircle(center[0], center[1], radius, paint);
		}

		canvas.drawBitmap(bitmap, 0, 0, bgPaint);
		bitmap.recycle();
	}

	/** 计算targetView的半径 */
	private int getTargetViewRadius() {
		// Returns -1 before the target is measured. For example, a 200x80 target gives 80/2 = 40.
		int radius = -1;
		if (targetMeasured) {
			int[] size = getTargetViewSize();
			int width = size[0];
			int height = size[1];
			radius = width > height ? height / 2 : width / 2;
			return radius;
		} else {
			return radius;
		}
	}

	/** 计算targetView的宽高 */
	private int[] getTargetViewSize() {
		// Both entries stay -1 until the target has been measured.
		int[] size = new int[] { -1, -1 };
		if (targetMeasured) {
			size[0] = this.targetView.getWidth();
			size[1] = this.targetView.getHeight();
		}
		return size;
	}

	public int[] getCenter() {
		return center;
	}

	public int[] getLocation() {
		return location;
	}

	public int getRadius() {
		return radius;
	}

	public View getTargetView() {
		return targetView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// target还没计算完成 提前退出
		if (!this.targetMeasured)
			return;

		if (this.targetView == null)
			return;

		drawMask(canvas);
	}

	@Override
	public void onGlobalLayout() {
		// Once the target is measured, later layout passes return here, so the center and tip are
		// computed only once.
		if (targetMeasured)
			return;

		// onGlobalLayout reads targetView without a null check, so setTargetView must be called
		// before the first layout pass.
		if (this.targetView.getHeight() > 0 && this.targetView.getWidth() > 0)
			this.targetMeasured = true;
		// A center passed to setCenter is kept as is. For example, location (100,300) with a
		// 200x80 target gives center (200,340).
		if (this.center == null && this.targetMeasured) {
			location = new int[2];
			this.targetView.getLocationInWindow(location);
			center = new int[2];
			center[0] = location[0] + targetView.getWidth() / 2;
			center[1] = location[1] + targetView.getHeight() / 2;
		}
		if (radius == 0 && this.targetMeasured) {
			this.radius = getTargetViewRadius();
		}
		// 添加对应的tip
		showTip();

	}

	public void setBgColor(int color) {
		this.bgColor = color;
	}

	public void setCenter(int[] center) {
		this.center = center;
	}

	public void setLocation(int[] position) {
		this.location = position;
	}

	public void setOnClickExit(boolean isExit) {
		this.onClickExit = isExit;
	}

	public void setOnclickListener(OnTipClickListener onclickListener) {
		this.onclickListener = onclickListener;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setShape(MyShape shape) {
		this.shape = shape;
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	public void setTipBackgroundRadius(int radius) {
		this.tipBackgroundRadius = radius;
	}

	public void setTipDirection(int directionNumber) {
		tipDirection = directionNumber;
	}

	public void setTipRichText(CharSequence richText) {
		this.tipRichText = richText;
	}

	public void setTipText(CharSequence text) {
		this.tipText = text;
	}

	public void setTipTextSize(int size) {
		this.tipTextSize = size;
	}

	/** 显示对应的提示信息 */
	private void showTip() {
		// Rich text wins whenever it is non-empty; otherwise the plain tipText, which defaults to
		// "", is shown with showWithOffset.
		if (!TextUtils.isEmpty(tipRichText))
			TipManager.forActivity(activity, this).setBackgroundRadius2(tipBackgroundRadius).setTextSize2(tipTextSize).showTip(targetView, this.tipRichText, this.offsetX, this.offsetY, null, tipDirection);
		else
			TipManager.forActivity(activity, this).setBackgroundRadius2(tipBackgroundRadius).setTextSize2(tipTextSize).showWithOffset(targetView, this.tipText, this.offsetX, this.offsetY, tipDirection);

	}

	public interface OnTipClickListener {
	}
}
