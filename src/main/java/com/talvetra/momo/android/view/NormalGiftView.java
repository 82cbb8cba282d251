/*
 * Shows a gift popup card built from an inflated layout: an avatar, a title, a description, a
 * background and either a plain gift image or a super gift view. The card starts hidden.
 * setAnimType is the central call. It forwards the type to the background and the super gift view,
 * restyles the text and picks which image shows. stopAnimations and onDetachedFromWindow cancel
 * all running and pending animation work. getAnimTime tells callers how long one showing lasts for
 * the current type.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.android.view.animation.SoftElasticInterpolator;

public class NormalGiftView extends FrameLayout {
	/**
	 * Each constant carries an int level. setAnimType treats level 1 and above as a super gift,
	 * and getDelay maps the levels to 2000, 3000 or 4000 ms.
	 */
	public static enum ANIM_TYPE {
		NORMAL(0), ADVANCED(1), SUPER_ADVANCED(2), SUPER_RICH(3);

		private final int value;

		private ANIM_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	private ANIM_TYPE animType;
	private int animCount = 0;
	private boolean started = false;
	private boolean isChatGift = false;
	private Interpolator enterInterpolator;
	private Interpolator exitInterpolator;
	/**
	 * A private object for each view instance, used as the TaskExecutor tag so that stopAnimations
	 * cancels only the tasks filed under this view's tag.
	 */
	private Object taskTag = new Object();
	private AdvancedGiftBackground background;
	private Animator delayedAnimator;
	private Animator giftAnimator;
	private ImageView giftView;
	private ImageView avatarView;
	private TextView titleView;
	private TextView descView;
	private SuperGiftView superGiftView;
	private StarView starView;

	/**
	 * Starts delayedAnimator when run. stopAnimations and onDetachedFromWindow remove it from the
	 * view's message queue, so a pending post of it does not fire after either call.
	 */
	private final Runnable startAnimRunnable = new Runnable() {

		@Override
		public void run() {
			if (delayedAnimator != null) {
				delayedAnimator.start();
			}
		}

	};

	public NormalGiftView(Context context) {
		this(context, null);
	}

	public NormalGiftView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NormalGiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.include_gift_view, this);
		background = view.findViewById(R.id.advanced_background);
		avatarView = view.findViewById(R.id.avatar);
		titleView = view.findViewById(R.id.title);
		descView = view.findViewById(R.id.desc);

		starView = view.findViewById(R.id.gift_background);
		giftView = view.findViewById(R.id.gift);
		superGiftView = view.findViewById(R.id.super_gift);

		// The card starts hidden with the gift image scaled to 0, so nothing shows until something
		// makes the view visible and scales the image up.
		setVisibility(View.INVISIBLE);
		enterInterpolator = new SoftElasticInterpolator(5, 30, 100);
		exitInterpolator = new SoftElasticInterpolator(6, 30, 90);
		setGiftScale(0.0f);
	}

	/**
	 * Reads animType, so setAnimType must have been called with a non-null type first; a switch on
	 * null throws NullPointerException.
	 */
	private int getDelay() {
		int delay = 0;
		switch (animType) {
			case NORMAL:
				delay = 2000;
				break;
			case ADVANCED:
				delay = 3000;
				break;
			case SUPER_ADVANCED:
			case SUPER_RICH:
				delay = 4000;
				break;
		}
		return delay;
	}

	private void setGiftScale(float scale) {
		if (giftView != null) {
			giftView.setScaleX(scale);
			giftView.setScaleY(scale);
			giftView.invalidate();
		}
	}

	/**
	 * Cancels, in order, the gift animator, any pending startAnimRunnable, the delayed animator,
	 * the background's own animation and the queued tasks under taskTag. Each step checks its own
	 * condition, so this can be called when nothing is running.
	 */
	public void stopAnimations() {
		if (giftAnimator != null && giftAnimator.isRunning()) {
			giftAnimator.cancel();
		}

		removeCallbacks(startAnimRunnable);

		if (delayedAnimator != null && delayedAnimator.isRunning()) {
			delayedAnimator.cancel();
		}

		if (background != null) {
			background.stopAnimation();
		}

		TaskExecutor.cancelByTag(taskTag);
	}

	/**
	 * Swaps in the super gift view only when it is currently GONE; an INVISIBLE super view is left
	 * as it is. The plain gift image is hidden only if it was VISIBLE.
	 */
	public void showSuperGift() {
		if (superGiftView != null && superGiftView.getVisibility() == View.GONE) {
			superGiftView.setVisibility(View.VISIBLE);
			if (giftView != null && giftView.getVisibility() == View.VISIBLE) {
				giftView.setVisibility(View.GONE);
			}
		}

	}

	public void showGift() {
		if (giftView != null && giftView.getVisibility() == View.GONE) {
			giftView.setVisibility(View.VISIBLE);
			if (superGiftView != null && superGiftView.getVisibility() == View.VISIBLE) {
				superGiftView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Total length in milliseconds is the type's delay plus two fixed spans. For example, NORMAL
	 * gives 2000 + 1600 + 1500 = 5100, and SUPER_RICH gives 7100.
	 */
	public int getAnimTime() {
		return getDelay() + 1600 + 1500;
	}

	public View getSuperGiftView() {
		return superGiftView;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(startAnimRunnable);
		clearAnimation();
		stopAnimations();
	}

	/**
	 * The type must be non-null. ADVANCED and the higher levels show the super gift view, and
	 * NORMAL shows the plain gift image. setTitleAndDescStyle reads isChatGift, so call
	 * setChatGiftBackground before this for the chat title color to apply.
	 */
	public void setAnimType(ANIM_TYPE type) {
		animType = type;
		superGiftView.setAnimType(type);
		background.setAnimType(type);
		setTitleAndDescStyle(type);
		if (type.getValue() >= 1) {
			showSuperGift();
		}else {
			showGift();
		}
	}

	/**
	 * Like the other text and image setters, this uses the view found in initViews without a null
	 * check, so the inflated layout must contain it.
	 */
	public void setAvatar(Drawable drawable) {
		avatarView.setImageDrawable(drawable);
	}

	public void setChatGiftBackground(boolean isChat) {
		isChatGift = isChat;
		if (background != null) {
			background.setIsChatGift(isChat);
		}
		if (null != superGiftView) {
			superGiftView.setIsChatGift(isChat);
		}
	}

	public void setDesc(CharSequence desc) {
		descView.setText(desc);
	}

	public void setGift(Drawable drawable) {
		giftView.setImageDrawable(drawable);
	}
	public void setSuperGift(Drawable drawable) {
		superGiftView.setImageDrawable(drawable);
	}

	public void setTitle(CharSequence name) {
		titleView.setText(name);
	}

	/**
	 * Size unit 2 is scaled pixels. NORMAL and ADVANCED share the default colors with a 14 sp
	 * title and a 12 sp description. The two super types use a 10 sp description and the super
	 * colors, but a chat gift keeps the default title color.
	 */
	public void setTitleAndDescStyle(ANIM_TYPE animType) {
		switch (animType) {
			case NORMAL:
			case ADVANCED:
				titleView.setTextSize(2, 14f);
				titleView.setTextColor(getResources().getColor(R.color.super_gift_title_default_color));
				descView.setTextColor(getResources().getColor(R.color.super_gift_desc_default_color));
				descView.setTextSize(2, 12f);
				break;
			case SUPER_ADVANCED:
			case SUPER_RICH:
				if (isChatGift) {
					titleView.setTextColor(getResources().getColor(R.color.super_gift_title_default_color));
				} else {
					titleView.setTextColor(getResources().getColor(R.color.super_gift_title_color));
				}
				titleView.setTextSize(2, 14f);
				descView.setTextColor(getResources().getColor(R.color.super_gift_desc_color));
				descView.setTextSize(2, 10f);
				break;
		}

	}
}
