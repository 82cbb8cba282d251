/*
 * Draws a two-state switch as a rounded track with a rounded thumb that can be tapped or dragged,
 * and keeps the thumb offset sliderX as the state shared by layout, touch, animation and drawing.
 * onMeasure calls initRect, which fits the track into the padded view and sets the thumb rectangle
 * and its travel range from minSliderX to maxSliderX. Touch events pass through actionDown,
 * actionMove and actionUp, which either move the thumb directly or end in setChecked. setChecked
 * calls reset, which either jumps the thumb or animates it with a ValueAnimator whose updates go
 * back through setSliderX. draw() shifts the thumb rectangle by sliderX before onDraw paints the
 * track color blend, ripple, thumb and text.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.animation.Interpolator;
import android.widget.CompoundButton;

import androidx.core.view.MotionEventCompat;

import com.talvetra.momo.android.R;

/**
 * @Description 可滑动按钮，需要支持touch move
 */
public class MomoSwitchButton extends CompoundButton {

    /**
     * 最小开始移动距离
     */
    private static final int MIN_START_DISTANCE = 6;
    /**
     * onDown 到 onMove 最小时间间隔  单位：ms
     */
    private static final int MIN_OFFSET_MILL = 80;
    /**
     * onMove方法产生作用的最小距离
     */
    private static final int MIN_OFFSET_DISTANCE = 2;
    /**
     * TOUCH 状态：  静止
     */
    private static final int TOUCH_MODE_IDLE = 0;
    /**
     * TOUCH 状态：  按下
     */
    private static final int TOUCH_MODE_DOWN = 1;
    /**
     * TOUCH 状态：  拖动
     */
    private static final int TOUCH_MODE_DRAGGING = 2;

    /**
     * In the Android type the track is inset by sliderPadding and the thumb is as tall as the
     * whole switch, with a shadow and a ripple. In the iOS type the track fills the switch and the
     * thumb is inset by sliderPadding on every side.
     */
    public static final int TYPE_ANDROID = 0;
    public static final int TYPE_IOS = 1;

    /**
     * onSlideProgress receives the clamped sliderX in pixels from setSliderX, both while dragging
     * and on each animation frame; onSlideStart and onSlideEnd come only from the slide animator,
     * not from a finger drag.
     */
    public interface OnSlideScrollListener {

        /**
         * 用于回调开始滑动事件
         */
        void onSlideStart();

        /**
         * 用于回调实时位置变化
         */
        void onSlideProgress(float currentPos);

        /**
         * 用于回调结束滑动事件
         */
        void onSlideEnd();
    }

    /**
     * 在ValueAnimator动画运行期间表示是否正在移动
     */
    private boolean inAnim;

    /**
     * Listener that is called when the Slider scroll state change.
     */
    private OnSlideScrollListener onSlideScrollListener;
    /**
     * Interpolator of the slider animation.
     */
    private Interpolator mInterpolator;

    //滑块宽度倍数
    private float multipleSliderW = 1;

    /**
     * When false, actionDown never enters a touch mode and every ACTION_UP toggles the state, so
     * the thumb cannot be dragged.
     */
    private boolean canSlide = true;

    /**
     * 开关类型 0 代表Android风格
     * 1 代表ios风格
     * 默认ios
     */
    private int switchType = 1;
    /**
     * In pixels: the gap between track edge and thumb in the iOS type, or the inset of the drawn
     * track in the Android type.
     */
    private int sliderPadding = 10;
    /**
     * Derived in initRect from switchHeight: switchHeight minus twice sliderPadding for iOS, and
     * switchHeight itself for Android.
     */
    private int sliderWidth;
    /**
     * Start out as the requested size from attributes or setters; initRect overwrites them with
     * the size clamped to the measured view, so a later onMeasure asks for at most that clamped
     * size.
     */
    private int switchWidth;
    private int switchHeight;

    private int switchNormalColor = Color.WHITE;
    private int switchCheckedColor = Color.BLUE;
    private int sliderNormalColor = Color.GRAY;
    private int sliderCheckedColor = Color.YELLOW;
    /**
     * Read only when the animator is created in reset(boolean, float), as is mInterpolator.
     */
    private int duration = 600;

    private RectF switchRectF;
    private RectF switchDrawRectF;
    private RectF sliderRectF;
    private RectF sliderDrawRectF;

    private Paint mPaint;
    /**
     * Horizontal offset of the thumb from its unchecked rest position, in pixels; setSliderX keeps
     * it between minSliderX, which is 0, and maxSliderX.
     */
    private float sliderX;
    private float minSliderX;
    private float maxSliderX;

    private ValueAnimator sliderAnim;
    /**
     * Fraction of switchWidth that the thumb center must cross during a drag for the release to
     * toggle the state; see canSlideByClick.
     */
    private float minChangeDistanceScale = 0.5f;
    /**
     * Holds the last processed pointer position in thumb-local coordinates (the sliderX that would
     * put the thumb center under the finger); it is the anchor for move thresholds and is reset to
     * 0 after each release.
     */
    private float downX = 0;
    private long downMill = 0;
    private int touchState;
    private CircleRippleDrawable rippleDrawable;
    private String sliderText = null;
    private float sliderTextSize = 10;
    private int sliderTextColor = Color.WHITE;
    private int sliderTextSelectedColor = Color.WHITE;
    private boolean needClickSound = true;
    private boolean inTouch = false;
    /**
     * Saved in actionDown and restored on ACTION_UP or ACTION_CANCEL, because the view is made
     * non-clickable for the length of a gesture.
     */
    private boolean clickableBeforeTouch;

    public MomoSwitchButton(Context context) {
        this(context, null, 0);
    }

    public MomoSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomoSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before init because the attribute setters called from init may run before any touch
        // handling.
        touchState = TOUCH_MODE_IDLE;
        init(context, attrs, defStyleAttr, 0);
    }

    public MomoSwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        touchState = TOUCH_MODE_IDLE;
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A gesture enters TOUCH_MODE_DOWN only when sliding is enabled; isHitSwitch accepts every
     * point. downMill is recorded in both cases, but only actionMove reads it.
     */
    private void actionDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (canSlide && isHitSwitch(x, y)) {
            touchState = TOUCH_MODE_DOWN;
            downX = getLocalXInSlider(x);
            clickableBeforeTouch = isClickable();
            setClickable(false);
        }
        downMill = System.currentTimeMillis();
    }

    /**
     * Example of the thumb-local conversion: compound left padding 0, sliderPadding 10,
     * sliderWidth 40, multiplier 1 gives curX = x - 30, so a finger at x = 30 maps to sliderX 0.
     */
    private void actionMove(MotionEvent event) {
        if (!canSlide) return;
        float curX = getLocalXInSlider(event.getX());

        switch (touchState) {
            case TOUCH_MODE_DOWN:
                // Moves within 80 ms of the down event are ignored, so a quick tap with a little
                // jitter still ends as a tap in actionUp.
                if (System.currentTimeMillis() - downMill < MIN_OFFSET_MILL) {
                    return;
                }

                // A drag starts once the pointer has moved MIN_START_DISTANCE from the down event.
                if (Math.abs(curX - downX) >= MIN_START_DISTANCE) {
                    // From here the thumb follows the finger; the parent is asked not to intercept
                    // so a scrolling container does not take over the drag.
                    touchState = TOUCH_MODE_DRAGGING;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    downX = curX;
                    setSliderX(curX);
                }
                break;
            case TOUCH_MODE_DRAGGING:
                // Moves under 2 pixels are dropped without updating downX, so small steps add up
                // until together they reach the threshold.
                if (Math.abs(curX - downX) < MIN_OFFSET_DISTANCE) return;
                downX = curX;
                setSliderX(curX);
                break;
        }
    }

    private boolean isHitSwitch(float x, float y) {
        //整个控件区域都视为可点击
        return true;
    }

    /**
     * With sliding off every release toggles. Otherwise TOUCH_MODE_DOWN (never dragged) toggles
     * like a tap, and TOUCH_MODE_DRAGGING toggles only if the thumb passed the threshold; if not,
     * it animates back to its current end from the release position.
     */
    private void actionUp(MotionEvent event) {
        if (!canSlide) {
            if (needClickSound) {
                playSoundEffect(SoundEffectConstants.CLICK);
            }
            setChecked(!isChecked());
            return;
        }

        // Converts the release position so that canSlideByClick and reset work from where the
        // finger left the thumb.
        downX = getLocalXInSlider(event.getX());

        switch (touchState) {
            case TOUCH_MODE_DOWN:
                if (needClickSound) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                }
                setChecked(!isChecked());
                break;
            case TOUCH_MODE_DRAGGING:
                //判断滑动距离是否足以改变状态
                if (canSlideByClick()) {
                    if (needClickSound) {
                        playSoundEffect(SoundEffectConstants.CLICK);
                    }
                    // The changed state reaches reset through setChecked, which animates from the
                    // current sliderX to the new end once the view has a width.
                    setChecked(!isChecked());
                } else {
                    reset(isChecked(), downX);
                }
                break;
        }
        downX = 0;
        touchState = TOUCH_MODE_IDLE;
        setClickable(clickableBeforeTouch);
    }

    /**
     * getXByLocalX turns downX back into the thumb center's x measured from the compound left
     * padding. Example: switchWidth 100, scale 0.5; when unchecked the drag counts once the center
     * passes 50, and when checked once it goes below 50. onDraw also calls this while dragging to
     * preview the target colors.
     */
    private boolean canSlideByClick() {
        return isChecked() ? getXByLocalX(downX) < switchWidth - switchWidth * minChangeDistanceScale
                : getXByLocalX(downX) > switchWidth * minChangeDistanceScale;
    }

    /**
     * Subtracts the left compound padding, the slider padding and half the (multiplied) thumb
     * width, so the result is the sliderX that centers the thumb on x; getXByLocalX adds back all
     * of these except the compound padding.
     */
    private float getLocalXInSlider(float x) {
        return x - getCompoundPaddingLeft() - sliderPadding - sliderWidth * multipleSliderW / 2;
    }

    private float getXByLocalX(float x) {
        return x + sliderPadding + sliderWidth * multipleSliderW / 2;
    }

    /**
     * The theme resolves the view's own attributes. If msb_style names a style resource, that
     * style is read as a second array. b is applied before a, so values set directly on the view
     * overwrite the same values from the referenced style.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        switchRectF = new RectF();
        switchDrawRectF = new RectF();
        sliderRectF = new RectF();
        sliderDrawRectF = new RectF();
        mInterpolator = new CurveInterpolator(1, 0.5, -8);
        Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MomoSwitchButton, defStyleAttr, defStyleRes);

        // msb_style is read from a before initStyle(a) recycles that array.
        int style = a.getResourceId(R.styleable.MomoSwitchButton_msb_style, -1);
        TypedArray b = null;
        if (style != -1) {
            b = theme.obtainStyledAttributes(style, R.styleable.MomoSwitchButton);
        }

        initStyle(b);
        initStyle(a);
    }

    /**
     * Iterates only over attributes actually present in the array, so absent ones keep their
     * current field values. The array is recycled here, so callers must not use it afterwards.
     */
    private void initStyle(TypedArray typeArray) {
        if (typeArray != null) {
            int n = typeArray.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = typeArray.getIndex(i);
                if (attr == R.styleable.MomoSwitchButton_msb_switch_width) {
                    switchWidth = typeArray.getDimensionPixelOffset(attr, switchWidth);

                } else if (attr == R.styleable.MomoSwitchButton_msb_switch_height) {
                    switchHeight = typeArray.getDimensionPixelOffset(attr, switchHeight);

                } else if (attr == R.styleable.MomoSwitchButton_msb_slider_padding) {
                    sliderPadding = typeArray.getDimensionPixelOffset(attr, sliderPadding);

                } else if (attr == R.styleable.MomoSwitchButton_msb_slider_checked_color) {
                    sliderCheckedColor = typeArray.getColor(attr, sliderCheckedColor);

                } else if (attr == R.styleable.MomoSwitchButton_msb_slider_normal_color) {
                    sliderNormalColor = typeArray.getColor(attr, sliderNormalColor);

                } else if (attr == R.styleable.MomoSwitchButton_msb_switch_checked_color) {
                    switchCheckedColor = typeArray.getColor(attr, switchCheckedColor);

                } else if (attr == R.styleable.MomoSwitchButton_msb_switch_normal_color) {
                    switchNormalColor = typeArray.getColor(attr, switchNormalColor);
                } else if (attr == R.styleable.MomoSwitchButton_msb_need_click_sound) {
                    needClickSound = typeArray.getBoolean(attr, needClickSound);
                } else if (attr == R.styleable.MomoSwitchButton_msb_slide_type) {
                    // A slide type of 1 enables dragging; any other value disables it.
                    setCanSlide(typeArray.getInt(attr, canSlide ? 1 : 0) == 1);
                } else if (attr == R.styleable.MomoSwitchButton_msb_switch_type) {
                    // May run before measurement; for the Android type the ripple then gets a
                    // radius from a measured size of 0, and initRect recomputes it after
                    // onMeasure.
                    setSwitchType(typeArray.getInt(attr, switchType));
                } else if (attr == R.styleable.MomoSwitchButton_msb_slider_text) {
                    setSliderText(typeArray.getString(attr));
                } else if (attr == R.styleable.MomoSwitchButton_msb_slider_text_color) {
                    setSliderTextColor(typeArray.getColor(attr, sliderTextColor));
                } else if (attr == R.styleable.MomoSwitchButton_msb_slider_text_selected_color) {
                    setSliderTextSelectedColor(typeArray.getColor(attr, sliderTextSelectedColor));
                } else if (attr == R.styleable.MomoSwitchButton_msb_slider_text_size) {
                    // The current float size is truncated to an int only to serve as the default
                    // for getDimensionPixelSize.
                    setSliderTextSize(typeArray.getDimensionPixelSize(attr, (int) sliderTextSize));
                } else if (attr == R.styleable.MomoSwitchButton_msb_slider_multiple) {
                    setMultipleSliderW(typeArray.getFloat(attr, multipleSliderW));
                }
            }
            typeArray.recycle();
        }
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    /**
     * The drawable is created once; its radii are recomputed on every call from the current
     * measured size and thumb width, so calls from initRect after measurement correct earlier
     * values.
     */
    private void initRippleDrawable() {
        if (rippleDrawable == null) {
            rippleDrawable = new CircleRippleDrawable();
            rippleDrawable.setTargetView(this);
            rippleDrawable.setCancelWhenOutside(false);
            rippleDrawable.setBackgroundColor(0x2fcccccc);
            rippleDrawable.setColor(0x6fcccccc);
            rippleDrawable.setRippleSpeed(10);
        }
        int maxRadius = Math.min(getMeasuredHeight(), getMeasuredWidth()) / 2;
        rippleDrawable.setCallback(this);
        rippleDrawable.setMaxRadius(maxRadius);
        rippleDrawable.setMinRadius(sliderWidth / 2);
        rippleDrawable.setOffsetScale(1f);
    }

    /**
     * Clamps the requested switch size to the space inside the compound padding and stores the
     * result. Example: measured width 120, left and right padding 10, switchWidth 200 gives w =
     * 110 and switchWidth 100; with switchWidth 60, w becomes 70 and switchWidth stays 60.
     */
    private void initRect() {
        int paddingLeft = getCompoundPaddingLeft();
        int paddingRight = getCompoundPaddingRight();
        int paddingTop = getCompoundPaddingTop();
        int paddingBottom = getCompoundPaddingBottom();

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int w = width - paddingRight;
        if (w > paddingLeft + switchWidth) {
            w = paddingLeft + switchWidth;
        }
        switchWidth = w - paddingLeft;

        int h = height - paddingBottom;
        if (h > paddingTop + switchHeight) {
            h = paddingTop + switchHeight;
        }
        switchHeight = h - paddingTop;
        switchRectF.set(paddingLeft, paddingTop, w, h);
        if (switchType == TYPE_IOS) {
            switchDrawRectF.set(switchRectF);
            // iOS example: compound left padding 0, switch 100x50, sliderPadding 10 gives
            // sliderWidth 30, a thumb spanning 10..40 and maxSliderX = 100 - 20 - 30 = 50, so when
            // checked the thumb spans 60..90 and keeps a 10 pixel gap on the right.
            sliderWidth = switchHeight - 2 * sliderPadding;
            int sliderTop = paddingTop + sliderPadding;
            sliderRectF.set(paddingLeft + sliderPadding,
                    sliderTop,
                    paddingLeft + sliderPadding + sliderWidth * multipleSliderW,
                    sliderTop + sliderWidth);
            minSliderX = 0;
            maxSliderX = switchRectF.right - 2 * sliderPadding - sliderWidth * multipleSliderW - paddingLeft;
            // Each layout pass snaps the thumb to the end that matches the current checked state.
            sliderX = isChecked() ? maxSliderX : minSliderX;
        } else {
            switchDrawRectF.set(switchRectF.left + sliderPadding,
                    switchRectF.top + sliderPadding,
                    switchRectF.right - sliderPadding,
                    switchRectF.bottom - sliderPadding);
            // Android example: switch 100x50 gives a 50 pixel thumb flush with the outer edges and
            // maxSliderX = 100 - 50 = 50, while the track is drawn 10 pixels smaller on every
            // side.
            sliderWidth = switchHeight;
            sliderRectF.set(paddingLeft,
                    paddingTop,
                    paddingLeft + sliderWidth * multipleSliderW,
                    paddingTop + sliderWidth);
            minSliderX = 0;
            maxSliderX = switchRectF.right - sliderWidth * multipleSliderW - paddingLeft;
            sliderX = isChecked() ? maxSliderX : minSliderX;
            initRippleDrawable();
        }
    }

    private void onDrawSlider(Canvas canvas, boolean isCheckAnim) {
        // The XOR flips the color while a drag has passed the toggle threshold. Example: unchecked
        // and dragged past half gives false ^ true, so the thumb already shows the checked color
        // before release.
        int sliderColor = (isChecked() ^ isCheckAnim) ? sliderCheckedColor : sliderNormalColor;
        float sliderRadius = sliderDrawRectF.height() / 2;
        mPaint.setColor(sliderColor);
        if (switchType == TYPE_ANDROID) {
            // mPaint is shared, so this shadow stays set until onDrawSwitch clears it on the next
            // frame before the track is painted.
            mPaint.setShadowLayer(1, 0, 2, Color.GRAY);
        }
        canvas.drawRoundRect(sliderDrawRectF, sliderRadius, sliderRadius, mPaint);
        onDrawText(canvas, isCheckAnim);
    }

    private void onDrawSwitch(Canvas canvas, boolean isCheckAnim) {
        // Unlike the thumb, the track color depends on the thumb position, not on isCheckAnim.
        int switchColor = getBackGroundColor(switchNormalColor, switchCheckedColor);
        float switchRadius = switchDrawRectF.height() / 2;
        mPaint.setColor(switchColor);
        // Clears the thumb shadow left on the shared paint by the previous frame so the track is
        // drawn without it.
        mPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        canvas.drawRoundRect(switchDrawRectF, switchRadius, switchRadius, mPaint);
    }

    /**
     * Centers the text horizontally in the moved thumb rectangle. The baseline is centerY - bottom
     * + (bottom - top) / 2; with top -12 and bottom 3 the baseline is centerY + 4.5, so the glyph
     * box spans centerY ± 7.5.
     */
    private void onDrawText(Canvas canvas, boolean isCheckAnim) {
        if (TextUtils.isEmpty(sliderText)) {
            return;
        }
        int textColor = (isChecked() ^ isCheckAnim) ? sliderTextSelectedColor : sliderTextColor;
        mPaint.setTextSize(sliderTextSize);
        float textWidth = mPaint.measureText(sliderText);
        float centerX = sliderDrawRectF.width() / 2 - textWidth / 2 + sliderDrawRectF.left;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float textHeight = (fontMetrics.bottom - fontMetrics.top) / 2;
        float centerY = sliderDrawRectF.centerY() - fontMetrics.bottom;
        mPaint.setColor(textColor);
        canvas.drawText(sliderText, centerX, textHeight + centerY, mPaint);
    }

    private int getBackGroundColor(int fromColor, int toColor) {
        // Use ArgbEvaluator to match colors with set animation,
        ArgbEvaluator mColorEvaluator = new ArgbEvaluator();
        // Progress of the thumb along its travel; example: maxSliderX 50 and sliderX 25 give 0.5,
        // an even blend of the two colors.
        float animValue = sliderX / maxSliderX;
        // Add a value for Interpolator that looks more like an effect of filling
        if (animValue < 0.15) {
            animValue = 0;
        } else if (animValue > 0.85) {
            animValue = 1;
        }
        return (Integer) mColorEvaluator.evaluate(animValue, fromColor, toColor);
    }

    /**
     * The shifted thumb rectangle must be set before super.draw because super.draw calls onDraw,
     * which paints from sliderDrawRectF; the ripple is centered on the thumb and clipped to a
     * circle of its maximum radius.
     */
    @Override
    public void draw(Canvas canvas) {
        sliderDrawRectF.set(sliderRectF.left + sliderX
                , sliderRectF.top
                , sliderRectF.right + sliderX
                , sliderRectF.bottom);
        if (rippleDrawable != null) {
            float centerX = (sliderRectF.left + sliderX + sliderRectF.right + sliderX) / 2.0f;
            float centerY = (sliderRectF.top + sliderRectF.bottom) / 2.0f;
            rippleDrawable.setCenterX(centerX);
            rippleDrawable.setCenterY(centerY);
            rippleDrawable.setClipCircle(centerX, centerY, rippleDrawable.getMaxRadius());
        }
        super.draw(canvas);
    }

    /**
     * Cancels any running slide animation and jumps straight to the end for the given state;
     * setChecked uses this before the view has a width or when no animation is wanted.
     */
    private void reset(boolean toChecked) {
        if (sliderAnim != null) {
            sliderAnim.cancel();
        }
        float gox = toChecked ? maxSliderX : minSliderX;
        setSliderX(gox);
    }

    /**
     * The start value is clamped into the travel range. The animator is created once and reused;
     * setFloatValues followed by start restarts it from the new values even if a previous slide is
     * still running.
     */
    private void reset(boolean toChecked, float curX) {
        float goX = toChecked ? maxSliderX : minSliderX;
        float fromX = curX > maxSliderX ? maxSliderX : curX < minSliderX ? minSliderX : curX;

        if (sliderAnim == null) {
            sliderAnim = new ValueAnimator();
            sliderAnim.setDuration(duration);
            sliderAnim.setInterpolator(mInterpolator);
            sliderAnim.addUpdateListener(updateListener);
            sliderAnim.addListener(animatorListener);
        }
        sliderAnim.setFloatValues(new float[]{
                fromX, goX
        });
        sliderAnim.start();
    }

    private void setSliderX(float x) {
        // Every change of the thumb offset goes through this clamp, so sliderX never leaves
        // [minSliderX, maxSliderX], and the listener sees the same clamped value.
        float sliderX = x < minSliderX ? minSliderX : x > maxSliderX ? maxSliderX : x;
        this.sliderX = sliderX;
        if (onSlideScrollListener != null) {
            onSlideScrollListener.onSlideProgress(sliderX);
        }
        invalidate();
    }

    public boolean canSlide() {
        return canSlide;
    }

    public float getMaxSliderX() {
        return maxSliderX;
    }

    public float getMinSliderX() {
        return minSliderX;
    }

    public String getSliderText() {
        return sliderText;
    }

    public int getSliderTextColor() {
        return sliderTextColor;
    }

    public int getSliderTextSelectedColor() {
        return sliderTextSelectedColor;
    }

    public float getSliderTextSize() {
        return sliderTextSize;
    }

    public int getSliderWidth() {
        return sliderWidth;
    }

    public float getSliderX() {
        return sliderX;
    }

    public int getSwitchHeight() {
        return switchHeight;
    }

    public int getSwitchType() {
        return switchType;
    }

    public int getSwitchWidth() {
        return switchWidth;
    }

    /**
     * While the slide animator runs, setSliderX already invalidates on every frame, so ripple
     * changes then fall through to the default handling.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        //波纹drawable变化且不在滑块动画中时重绘自身
        if(drawable == rippleDrawable && !inAnim) {
            invalidate();
        }else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // True only while a drag has passed the toggle threshold; paint order is track, ripple,
        // thumb, so the ripple stays beneath the thumb.
        boolean isCheckAnim = canSlideByClick() && touchState == TOUCH_MODE_DRAGGING;
        onDrawSwitch(canvas, isCheckAnim);
        if(rippleDrawable != null) {
            rippleDrawable.draw(canvas);
        }
        onDrawSlider(canvas, isCheckAnim);
        canvas.restore();
    }

    /**
     * The measured size grows to fit the requested switch plus compound padding but never drops
     * below what super measured; initRect then lays out the track and thumb for that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();

        int contentWidth = switchWidth + getCompoundPaddingRight() + getCompoundPaddingLeft();
        int contentHeight = switchHeight + getCompoundPaddingTop() + getCompoundPaddingBottom();

        setMeasuredDimension(contentWidth > measureWidth ? contentWidth : measureWidth
                , contentHeight > measureHeight ? contentHeight : measureHeight);

        initRect();
    }

    /**
     * Disabled views still consume every event. super.onTouchEvent is not called and every event
     * returns true, so the state changes only through actionUp and CompoundButton's own click
     * handling does not run.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                inTouch = true;
                if(rippleDrawable != null) {
                    rippleDrawable.startRipple();
                    rippleDrawable.fadeInBackground();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                break;

            case MotionEvent.ACTION_UP:
                actionUp(event);
                inTouch = false;
                if (rippleDrawable != null) {
                    rippleDrawable.fadeOut();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture toggles nothing; a dragged slider goes back to its end.
                if (touchState == TOUCH_MODE_DRAGGING) {
                    // A cancelled drag toggles nothing; the thumb animates back from its current
                    // offset to the end for the current state.
                    reset(isChecked(), sliderX);
                }
                // Clickability is restored only if actionDown changed it, which happens only for
                // gestures that entered a touch mode.
                if (touchState != TOUCH_MODE_IDLE) {
                    setClickable(clickableBeforeTouch);
                }
                touchState = TOUCH_MODE_IDLE;
                inTouch = false;
                if (rippleDrawable != null) {
                    rippleDrawable.fadeOut();
                }
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * changed is computed before super.setChecked updates the state, so only a real change moves
     * the thumb; it animates only once the view has a width, and otherwise jumps.
     */
    public void setChecked(boolean checked , boolean needAnim) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed) {
            if(needAnim && getWidth() > 0) {
                reset(isChecked(), sliderX);
            }else {
                reset(isChecked());
            }
        }
    }

    /**
     * Affects only drawing, so invalidating is enough; the layout stays as it is.
     */
    public void setColors(int switchNormalColor, int switchCheckedColor
            , int sliderNormalColor, int sliderCheckedColor) {
        this.switchNormalColor = switchNormalColor;
        this.switchCheckedColor = switchCheckedColor;
        this.sliderNormalColor = sliderNormalColor;
        this.sliderCheckedColor = sliderCheckedColor;
        invalidate();
    }


    /**
     * Set the duration of the roll animation.
     * @param duration duration in milliseconds to display the scroller
     */
    public void setDuration(int duration) {
        // Takes effect only if the animator has not been created yet, since reset(boolean, float)
        // sets the duration only when it creates it.
        this.duration = duration;
    }

    /**
     * Set the interpolator of the sliding animation.
     * @param interpolator The interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // Like the duration, this applies only to an animator created after this call.
        mInterpolator = interpolator;
    }


    /**
     * Read by canSlideByClick on release and on every drawn frame during a drag.
     */
    public void setMinChangeDistanceScale(float minChangeDistanceScale) {
        this.minChangeDistanceScale = minChangeDistanceScale;
    }

    /**
     * Thumb rectangles and travel range use this value only on the next initRect, which runs from
     * onMeasure.
     */
    public void setMultipleSliderW(float multipleSliderW) {
        this.multipleSliderW = multipleSliderW;
    }

    public void setOnSlideScrollListener(OnSlideScrollListener onSlideScrollListener) {
        this.onSlideScrollListener = onSlideScrollListener;
    }

    /**
     * The new padding changes geometry only on the next initRect; invalidate alone redraws with
     * the old rectangles.
     */
    public void setSliderPadding(int sliderPadding) {
        this.sliderPadding = sliderPadding;
        invalidate();
    }

    public void setSliderText(String sliderText) {
        this.sliderText = sliderText;
        invalidate();
    }

    public void setSliderTextColor(int sliderTextColor) {
        this.sliderTextColor = sliderTextColor;
        invalidate();
    }

    /**
     * Unlike the other text setters, this does not invalidate, so the new color appears on the
     * next redraw.
     */
    public void setSliderTextSelectedColor(int sliderTextSelectedColor) {
        this.sliderTextSelectedColor = sliderTextSelectedColor;
    }

    public void setSliderTextSize(float sliderTextSize) {
        this.sliderTextSize = sliderTextSize;
        invalidate();
    }

    public void setSwitchCheckedColor(int switchCheckedColor) {
        this.switchCheckedColor = switchCheckedColor;
        invalidate();
    }

    /**
     * Like setSwitchWidth, this is a requested size that onMeasure and initRect read and clamp on
     * the next layout pass.
     */
    public void setSwitchHeight(int switchHeight) {
        this.switchHeight = switchHeight;
    }

    /**
     * The Android type draws its thumb with a Paint shadow, and the view is switched to a software
     * layer for that style; the ripple is prepared now and gets its final radii after measurement.
     */
    public void setSwitchType(int switchType) {
        this.switchType = switchType;
        if (switchType == TYPE_ANDROID) {
            setLayerType(LAYER_TYPE_SOFTWARE , null);
            initRippleDrawable();
        } else {
            setLayerType(LAYER_TYPE_HARDWARE , null);
        }
    }

    public void setSwitchWidth(int switchWidth) {
        this.switchWidth = switchWidth;
    }

    /**
     * inAnim marks a running slide animation so invalidateDrawable skips extra ripple
     * invalidations; the listener's start and end callbacks bracket each animated slide.
     */
    private final AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animator) {
            inAnim = false;
            if (onSlideScrollListener != null) {
                onSlideScrollListener.onSlideEnd();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            inAnim = false;
            if (onSlideScrollListener != null) {
                onSlideScrollListener.onSlideEnd();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            inAnim = true;
            if (onSlideScrollListener != null) {
                onSlideScrollListener.onSlideStart();
            }
        }
    };
    /**
     * Each animation frame moves the thumb through setSliderX, which clamps, reports progress and
     * invalidates.
     */
    private final AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float animatedValue = (Float) animation.getAnimatedValue();
            setSliderX(animatedValue);
        }
    };
}
