package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;

public class MomoRatingBar extends RatingBar {

	private int minRating = 0;
	private OnRatingBarChangeListener listener;
	
	public MomoRatingBar(Context context) {
		super(context);
	}

	public MomoRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MomoRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		if(isIndicator()){
			return super.onTouchEvent(event);
		}
		// One-based rating from the touch x, always split into five slots whatever numStars is.
		// With width 200 and x = 90, 2.25 becomes 2 + 1 = 3.
		int rating = (int) (event.getX() / getWidth() * 5) +1 ;
		// A touch at or past the right edge gives 6, which is capped here.
		if(rating > this.getNumStars()){
			rating = this.getNumStars();
		}
		// Called on every touch event, including moves and up, before the rating is applied.
		if(listener != null){
			listener.onRatingChanged(this, rating, true);
		}
		// Touching the minimum rating consumes the event without passing it to RatingBar. The
		// rating is set after RatingBar's own handling, which would snap it to its half-star step.
		boolean handled = rating == minRating || super.onTouchEvent(event);
		setRating(rating);
		return handled;
    }
	/**
	 * 触屏选中该值时，触摸事件不再交给父类处理
	 * @param minRating
	 */
	public void setMinRating(int minRating) {
		this.minRating = minRating;
	}
	
	/**
	 * Kept locally without calling super, so only this class's onTouchEvent notifies the listener.
	 */
	public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
		this.listener = listener;
	};

}
