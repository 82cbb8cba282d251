/*
 * Shows a full-screen dialog whose drawer view slides vertically by setting its translationY.
 * Arguments read in onCreate fix the minimum and maximum visible heights and the gravity,
 * onCreateDialog records the screen height, onCreateView wires the subclass views and sizes the
 * drawer to maxHeight, and onStart plays the entry slide once. After that, open, close, settle and
 * the drag listener move the drawer through applyTranslation, which tracks the current offset in
 * translationY, while dismissDrawer slides it off screen and then dismisses the fragment.
 * Subclasses supply the layout, the handle view and the view setup.
 */
package com.talvetra.momo.android.view.drawer;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.StatelessDialogFragment;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.anim.InterpolatorHelper;

/**
 * 可拖拽的Drawer。
 */
public abstract class DraggableDrawer extends StatelessDialogFragment implements OnClickListener {

    /**
     * Drives the drawer from touches on the handle: down records the start, each move shifts the
     * drawer by the finger's movement since the last event, and up or cancel either toggles on a
     * quick tap or decides on release where the drawer ends.
     */
    protected class DragTouchListener implements OnTouchListener {
        protected float downY;
        protected long downTime;
        protected float lastY;

        protected DragTouchListener() {
        }

        protected boolean isTap(MotionEvent event) {
            // Only elapsed time counts, not distance, so any gesture ending within 300 ms of its
            // down event is treated as a tap, even a fast drag.
            return System.currentTimeMillis() - downTime < 300;
        }

        protected void onRelease(MotionEvent event) {
            // With gravity BOTTOM, a translation greater than screenHeight - minHeight means the
            // drawer was dragged below its closed position, so it is dismissed. Otherwise a drag
            // longer than half of slideRange flips the state and a shorter one snaps back.
            // Example: screenHeight 2000, minHeight 200, maxHeight 1000 give slideRange 800;
            // dragging up 500 px from closed exceeds 400 and opens, dragging 300 px settles back
            // closed.
            if (DraggableDrawer.this.translationY > screenHeight - minHeight) {
                dismissDrawer();
            } else if (Math.abs(event.getRawY() - downY) > slideRange >> 1) {
                toggle();
            } else {
                settle();
            }
        }

        protected void onDrag(MotionEvent event) {
            float y = event.getRawY();
            // Adds the movement since the previous event, not since the down event, to the stored
            // translation, so the drawer follows the finger while applyTranslation clamps it at
            // the fully open position.
            applyTranslation((y - lastY) + translationY);
            lastY = y;
        }

        public boolean onTouch(View v, MotionEvent event) {
            //如果在做动画，则不做拉动处理
            if (DraggableDrawer.this.animating) {
                // Returning false while open or close animates lets the gesture go unhandled;
                // animating is only set by those two animators, not by the entry or dismiss
                // slides.
                return false;
            }
            switch (MotionEventCompat.getActionMasked(event)) {
                // Action codes 0, 1, 2 and 3 are MotionEvent down, up, move and cancel; a cancel
                // is handled the same way as an up.
                case 0:
                    downY = event.getRawY();
                    lastY = downY;
                    downTime = System.currentTimeMillis();
                    break;
                case 1:
                case 3:
                    if (isTap(event)) {
                        toggle();
                    } else {
                        onRelease(event);
                    }
                    break;
                case 2:
                    onDrag(event);
                    break;
            }
            return true;
        }
    }

    /**
     * 抽屉关闭相关回调
     */
    public interface DrawerCallback {

        /**
         * 抽屉关闭动画开始
         * @param duration 动画时间
         */
        void onDismissStart(int duration);

        void onCleanup();
    }

    /**
     * Keeps animating in step with the open and close animators so drags are ignored while either
     * runs. Android calls onAnimationEnd after a cancel too, so the flag is cleared either way.
     */
    private class AnimationStateListener implements AnimatorListener {

        final DraggableDrawer drawer;

        public void onAnimationCancel(Animator animator) {
        }


        public void onAnimationEnd(Animator animator) {
            drawer.animating = false;
        }


        public void onAnimationRepeat(Animator animator) {
        }


        public void onAnimationStart(Animator animator) {
            drawer.animating = true;
        }

        private AnimationStateListener() {
            super();
            drawer = DraggableDrawer.this;
        }
    }

    /**
     * Handle paddings and images applied when open or close finishes: open ends with downHandleRes
     * and defaultHandlePadding, close ends with defaultHandleRes and downHandlePadding.
     */
    private static final int downHandlePadding = DensityUtils.dpToPx(20.5F);
    private static final int defaultHandlePadding = DensityUtils.dpToPx(17.6F);
    private static final int downHandleRes = R.drawable.down_draggable_drawer_top;
    private static final int defaultHandleRes = R.drawable.default_draggable_drawer_top;
    /** 初始位置,Tips层在最下面 */
    private int gravity = 80;
    /**
     * view 显示区域范围
     */
    private int minHeight;
    /**
     * 抽屉完全展开时的高度
     */
    private int maxHeight;
    /**
     * 滑动范围。点击抽屉上的tips来拉上拉下层
     */
    private int slideRange;

    private View contentView;

    private ImageView handleView;

    /** 抽屉打开 */
    private boolean opened = false;

    /**
     * Built lazily on the first open or close and then reused; each later call only resets the
     * start and end values from the current translationY.
     */
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;

    public Interpolator getInterpolator() {
        return InterpolatorHelper.getDefaultInterpolator();
    }

    /**
     * Starts an animated move to the other state; open and close return early on an animated
     * request for the state already reached.
     */
    public void toggle() {
        if (opened) {
            close(true);
        } else {
            open(true);
        }
    }

    /**
     * Animates back to the current state's rest position after a short drag. Passing false skips
     * the early return in open or close, so the move runs even though the state is unchanged; the
     * flag never turns animation off.
     */
    protected void settle() {
        if (opened) {
            open(false);
        } else {
            close(false);
        }
    }


    /**
     * Makes the entry slide in onStart run only on the first start, not again when the fragment is
     * started later.
     */
    private boolean firstStart = true;

    private Animator entryAnimator;

    private int enterDuration = 1000;

    private int closeDuration = 1000;

    /**
     * Returning true marks the back key event as consumed.
     */
    public boolean closeOnBack() {
        dismissDrawer();
        return true;
    }

    public void dismissDrawer() {
        // Running entry, open or close animators are stopped first so they cannot keep writing
        // translations during the exit slide.
        cancelAnimations();
        float dstTranslationY = gravity == Gravity.BOTTOM ? screenHeight : 0;
        ValueAnimator dismiss = ValueAnimator.ofFloat(translationY, dstTranslationY).setDuration(closeDuration);
        dismiss.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Only moves the view in the exit direction, downward for BOTTOM and upward for
                // TOP, so a value behind the current position never pulls it back. The view is set
                // directly, leaving the translationY field at its value from before the dismiss.
                if (gravity == Gravity.BOTTOM
                        && value >= drawerLayout.getTranslationY()) {
                    drawerLayout.setTranslationY(value);
                } else if (gravity == Gravity.TOP
                        && value <= drawerLayout.getTranslationY()) {
                    drawerLayout.setTranslationY(value);
                }
            }
        });
        dismiss.setInterpolator(InterpolatorHelper.getSlideInterpolator());
        dismiss.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The fragment may already be removed or detached when the animation ends;
                // dismissing then is skipped.
                if (!isAdded()) {
                    return;
                }
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the
                // host's state was already saved by the time the animation ends.
                dismissAllowingStateLoss();
            }
        });
        dismiss.start();
        if (callback != null) {
            // The callback gets the exit duration, 1000 ms unless closeDuration changes, when the
            // animation starts rather than when it ends.
            callback.onDismissStart(closeDuration);
        }
    }

    private DrawerCallback callback;

    public void setDrawerCallback(DrawerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the root content view close the drawer only while the dialog is cancelable.
        if (v == contentView && isCancelable()) {
            closeOnBack();
        }
    }

    private void cancelAnimations() {
        if (entryAnimator != null && entryAnimator.isRunning()) {
            entryAnimator.cancel();
        }
        if (openAnimator != null && openAnimator.isRunning()) {
            openAnimator.cancel();
        }
        if (closeAnimator != null && closeAnimator.isRunning()) {
            closeAnimator.cancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView sizes the drawer from maxHeight.
        setStyle(STYLE_NO_FRAME, R.style.fragment_dialog_fullscreen);
        readArguments();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new AppCompatDialog(getActivity(), getTheme());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            /**
             * 按一次返回键会收到两次KEYCODE_BACK消息，只在第二次时处理。
             */
            boolean backKeyPending = false;

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!backKeyPending) {
                        backKeyPending = true;
                        return true;
                    }
                    backKeyPending = false;
                    return closeOnBack();
                }
                // Keys other than back return false so the dialog handles them normally.
                return false;
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The window is pinned to the top-left and sized to the full screen, so translationY
        // values are screen coordinates; the screenHeight captured here feeds every open, close,
        // entry and dismiss position, so this must run before onStart.
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.horizontalMargin = 0;
        windowParams.verticalMargin = 0;
        windowParams.width = DensityUtils.getScreenWidth();
        windowParams.height = DensityUtils.getScreenHeight();
        screenHeight = windowParams.height;
        windowParams.y = 0;
        window.setAttributes(windowParams);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView must be set before getHandleView and getDrawerLayout run, since findView
        // searches inside it and returns null until then.
        contentView = createContentView(inflater, container, savedInstanceState);
        handleView = getHandleView();
        // A touch listener is attached only if createTouchListener returns one, which by default
        // needs slideRange above zero.
        if (handleView != null) {
            handleView.setImageResource(defaultHandleRes);
            OnTouchListener onTouchListener = createTouchListener();
            if (onTouchListener != null) {
                handleView.setOnTouchListener(onTouchListener);
            }
        }

        drawerLayout = getDrawerLayout();
        initViews();
        contentView.setOnClickListener(this);
        ViewGroup.LayoutParams params = drawerLayout.getLayoutParams();
        // -1 is MATCH_PARENT; the height is overwritten next, so the drawer is always exactly
        // maxHeight tall.
        if (params == null) {
            params = new ViewGroup.LayoutParams(-1, -1);
        }
        params.height = maxHeight;
        drawerLayout.setLayoutParams(params);
        initData();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callback after onCleanup drops the fragment's reference to it.
        if (null != callback) {
            callback.onCleanup();
        }

        callback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;
            // For BOTTOM the drawer rises from just below the screen to the closed position
            // showing minHeight, e.g. screenHeight 2000 and minHeight 200 animate from 2000 to
            // 1800. Otherwise the target is -maxHeight, which applyTranslation raises to
            // screenHeight - maxHeight on every frame.
            float fromY = gravity == Gravity.BOTTOM ? screenHeight : 0;
            int offsetY = gravity == Gravity.BOTTOM ? minHeight : maxHeight;
            float toY = fromY - offsetY;
            ValueAnimator entry = ValueAnimator.ofFloat(fromY, toY);
            entry.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    applyTranslation(value);
                }
            });
            entry.setDuration(enterDuration);
            entry.setInterpolator(getInterpolator());
            entry.start();
            // Kept so cancelAnimations can stop the entry slide if the drawer is dismissed while
            // it runs.
            entryAnimator = entry;
        }
    }

    protected abstract void initViews();
    protected abstract void initData();
    protected abstract ImageView getHandleView();
    protected abstract int getLayoutRes();

    @Nullable
    protected <V extends View> V findView(@IdRes int id) {
        // Returns null when called before onCreateView has set contentView.
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    /**
     * view 屏幕高度
     */
    private int screenHeight;

    private View drawerLayout;

    /**
     * view 移动距离
     */
    private float translationY;

    @MainThread
    protected void applyTranslation(float translationY) {
        // The drawer never sits higher than its fully open position: with screenHeight 2000 and
        // maxHeight 1000, anything below 1000 becomes 1000. There is no lower bound, which lets a
        // drag pass the closed position and trigger dismissal on release.
        float limitTranslationY = (float) screenHeight - maxHeight;
        if (translationY < limitTranslationY) {
            translationY = limitTranslationY;
        }

        // Skips the view update when the value is unchanged.
        if (this.translationY != translationY) {
            this.translationY = translationY;
            drawerLayout.setTranslationY(translationY);
        }


    }

    @MainThread
    public void open(boolean animated) {
        if (opened && animated) {
            return;
        }
        // opened changes when the animation starts, not when it ends, so a toggle during the slide
        // already sees the new state.
        opened = true;

        ensureListener();
        if (openAnimator == null) {
            openAnimator = new ValueAnimator();
            openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    applyTranslation(value);
                }
            });
            openAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (handleView != null) {
                        handleView.setImageResource(downHandleRes);
                        handleView.setPadding(handleView.getPaddingLeft(), defaultHandlePadding,
                                handleView.getPaddingRight(), defaultHandlePadding);
                    }
                }
            });
            openAnimator.setInterpolator(InterpolatorHelper.getSlideInterpolator());
            openAnimator.addListener(animatorListener);
            openAnimator.setDuration(300);
        }
        // For BOTTOM the open rest position is screenHeight - maxHeight, e.g. 2000 - 1000 = 1000;
        // otherwise the target is maxHeight.
        int dstTranslationY;
        if (gravity == Gravity.BOTTOM) {
            dstTranslationY = screenHeight - maxHeight;
        } else {
            dstTranslationY = maxHeight;
        }

        // Starting from the current translationY lets the animation begin wherever a drag or an
        // interrupted animation left the drawer.
        openAnimator.setFloatValues(translationY, dstTranslationY);
        openAnimator.start();
    }

    /** 抽屉相关监听 */
    private AnimatorListener animatorListener;

    /**
     * One shared AnimationStateListener is added to both the open and the close animator.
     */
    private void ensureListener() {
        if (animatorListener == null) {
            animatorListener = new AnimationStateListener();
        }
    }

    /**
     * Written by AnimationStateListener and read by DragTouchListener.onTouch.
     */
    private boolean animating = false;
    @MainThread
    public void close(boolean animated) {
        if (!opened && animated) {
            return;
        }
        opened = false;

        ensureListener();
        if (closeAnimator == null) {
            closeAnimator = new ValueAnimator();
            closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    applyTranslation(value);
                }
            });
            closeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (handleView != null) {
                        handleView.setImageResource(defaultHandleRes);
                        handleView.setPadding(handleView.getPaddingLeft(), downHandlePadding,
                                handleView.getPaddingRight(), downHandlePadding);
                    }
                }
            });
            closeAnimator.setInterpolator(InterpolatorHelper.getSlideInterpolator());
            closeAnimator.addListener(animatorListener);
            closeAnimator.setDuration(300);
        }
        int currentGravity = gravity;
        // Closed for BOTTOM shows minHeight above the screen bottom.
        int dstTranslationY = currentGravity == Gravity.BOTTOM ? screenHeight - minHeight : minHeight;
        closeAnimator.setFloatValues(translationY, dstTranslationY);
        closeAnimator.start();
    }


    protected View getDrawerLayout() {
        return findView(R.id.drawer_layout);
    }

    /**
     * Subclasses can return their own listener; a null result leaves the handle without touch
     * handling.
     */
    protected OnTouchListener createTouchListener() {
        if (isSlidable()) {
            return new DragTouchListener();
        }
        return null;
    }

    protected boolean isSlidable() {
        return slideRange > 0;
    }

    /**
     * A missing KEY_MIN_HEIGHT or KEY_MAX_HEIGHT reads as 0, and a missing KEY_GRAVITY keeps the
     * current value. With no arguments at all, both heights stay 0, so slideRange is 0 and
     * dragging is turned off.
     */
    protected Bundle readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            minHeight = args.getInt("KEY_MIN_HEIGHT");
            maxHeight = args.getInt("KEY_MAX_HEIGHT");
            gravity = args.getInt("KEY_GRAVITY", gravity);
            // A minHeight above maxHeight makes slideRange negative, which isSlidable also treats
            // as not slidable.
            slideRange = maxHeight - minHeight;
        }

        return args;
    }
}
