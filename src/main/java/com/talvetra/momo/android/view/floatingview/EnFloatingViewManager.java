/*
 * Process-wide singleton that holds one floating badge view at a time and moves it between
 * activity content layouts. The configuration setters store the name, icon, listener, log id and
 * deep link, and also push them to the live view, so values set before the view exists are applied
 * when showOn creates it. attachToActivity and detachFromActivity choose the target FrameLayout,
 * and showOn builds the view and adds it to whatever container is current. autoHideAfter can
 * dismiss the view after a delay; after that, showing, attaching and detaching are ignored until
 * autoHideAfter is called again.
 */
package com.talvetra.momo.android.view.floatingview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.task.MainThreadExecutor;

public class EnFloatingViewManager {
    /**
     * Declared volatile so that the double-checked lock in getInstance sees a fully built
     * instance.
     */
    private static volatile EnFloatingViewManager instance = null;
    private EnFloatingView floatingView;
    private FrameLayout container;
    /**
     * Set when the auto-hide timer fires; while it is true, showOn, attachToActivity and
     * detachFromActivity return without acting.
     */
    private boolean dismissed;
    private String channelName;
    private MagnetViewListener listener;
    private Bitmap icon;
    private String deepLink;
    private String logId;

    private EnFloatingViewManager() {

    }

    public static EnFloatingViewManager getInstance() {
        if (instance == null) {
            synchronized (EnFloatingViewManager.class) {
                if (instance == null) {
                    instance = new EnFloatingViewManager();
                }
            }
        }
        return instance;
    }

    private void createFloatingView(Context context) {
        // Locked so that two concurrent calls cannot both see null and build two views.
        synchronized (this) {
            if (floatingView == null) {
                // Built on the application context, so the shared view holds no reference to the
                // activity it was first shown on.
                floatingView = new EnFloatingView(context.getApplicationContext());
                floatingView.setLayoutParams(createLayoutParams());
                floatingView.setChannelName(channelName);
                floatingView.setIconImage(icon);
                floatingView.setMagnetViewListener(listener);
                floatingView.setLogId(logId);
                floatingView.setChannelDeepLink(deepLink);
                // If no container has been set yet, the view stays detached until setContainer
                // adds it.
                attachView(floatingView);
            }
        }
    }

    private void attachView(EnFloatingView view) {
        if (container == null) {
            return;
        }
        container.addView(view);
    }

    private void destroyView() {
        // removeView only posts its work, so floatingView is still set when destroy() runs on the
        // next line; destroy() notifies onRemove and drops the layout listener before the posted
        // removal clears the reference.
        removeView();
        if (floatingView != null) {
            floatingView.destroy();
        }
    }

    private String describe() {
        // A stable tag for this singleton, made of the class name plus the hex hash code, so
        // autoHideAfter can cancel its own earlier timer.
        return this.getClass().getName() + '@' + Integer.toHexString(hashCode());
    }

    private boolean isToastPermissionActivity(Activity activity) {
        String activityClsName = activity.getClass().getName();
        // Compared by class name; for this activity, showOn, attachToActivity and
        // detachFromActivity do nothing.
        return activityClsName.equals("com.talvetra.momo.common.activity.ToastPermissionDialogActivity");
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        // Anchored at the bottom start corner and lifted by 140 dp, converted to pixels.
        params.setMargins(0, 0, 0, DensityUtils.dpToPixel(140.f));
        return params;
    }

    private FrameLayout findContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Returns the activity's content frame; a null result, from a null activity or any
            // exception, makes attachToActivity clear the stored container.
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public EnFloatingViewManager showOn(Activity activity) {
        if (dismissed) {
            return this;
        }
        if (isToastPermissionActivity(activity)) {
            return this;
        }
        // Builds a view only when none exists; repeated calls leave the existing view where it is.
        createFloatingView(activity);
        return this;
    }

    public EnFloatingViewManager setIcon(Bitmap icon) {
        this.icon = icon;

        if (floatingView != null) {
            floatingView.setIconImage(icon);
        }
        return this;
    }

    public EnFloatingViewManager setContainer(FrameLayout container) {
        if (container == null) {
            this.container = null;
            return this;
        }
        if (floatingView != null) {
            // The view is already in this container, so there is nothing to do.
            if (floatingView.getParent() == container) {
                return this;
            }
            if (this.container != null) {
                // 前一个容器中保留了View, 移除掉
                if (floatingView.getParent() == this.container) {
                    this.container.removeView(floatingView);
                }
            }
            this.container = container;
            // The view is added only when it has no parent.
            if (floatingView.getParent() == null) {
                container.addView(floatingView);
            }
        } else {
            this.container = container;
        }
        return this;
    }

    public void autoHideAfter(int minutes) {
        // Each call first clears dismissal and cancels the previous timer, so only the latest
        // delay counts, and 0 means the view stays until it is removed; for example, 5 minutes
        // posts the task after 300000 ms.
        dismissed = false;
        MainThreadExecutor.cancelAllRunnables(describe());
        if (minutes == 0) {
            return;
        }
        MainThreadExecutor.postDelayed(describe(), new Runnable() {
            @Override
            public void run() {
                dismissed = true;
                // When the timer fires, the manager is marked dismissed and the current view is
                // destroyed.
                destroyView();
            }
        }, minutes * 60 * 1000);
    }

    /**
     * 设置点击和关闭的回调监听
     *
     * @param listener 监听器
     */
    public void setListener(MagnetViewListener listener) {
        this.listener = listener;

        // A null listener is stored for views built later but is not pushed, so an existing view
        // keeps its old listener.
        if (floatingView != null && listener != null) {
            floatingView.setMagnetViewListener(listener);
        }
    }

    /**
     * 设置渠道吗显示的名称
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;

        if (floatingView != null) {
            floatingView.setChannelName(channelName);
        }
    }

    /**
     * 删除view
     */
    public EnFloatingViewManager removeView() {
        // Posted to the main thread. The reference is cleared even when the view is not attached
        // to a window, so the next showOn builds a new view.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (floatingView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(floatingView)) {
                    // 移除本身
                    if (container != null) {
                        container.removeView(floatingView);
                    }
                }
                floatingView = null;
            }
        });
        return this;
    }

    /**
     * 添加到指定Activity Content根视图中
     *
     * @param activity 指定Activity
     * @return EnFloatingViewManager
     */
    public EnFloatingViewManager attachToActivity(Activity activity) {
        if (dismissed) {
            return this;
        }
        if (isToastPermissionActivity(activity)) {
            return this;
        }
        FrameLayout content = findContentView(activity);
        // setContainer moves the existing view into this activity's content frame, or only
        // remembers the frame if no view exists yet.
        return setContainer(content);
    }

    /**
     * 移除指定布局中的view
     *
     * @param container 容器
     * @return EnFloatingViewManager
     */
    public EnFloatingViewManager detachFromLayout(final FrameLayout container) {
        if (floatingView != null) {
            // The view is removed only while it is attached to a window, and the stored container
            // is cleared only if it is this same layout.
            if (container != null && ViewCompat.isAttachedToWindow(floatingView)) {
                container.removeView(floatingView);
            }
        }
        if (this.container == container) {
            this.container = null;
        }
        return this;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;

        if (floatingView != null) {
            floatingView.setChannelDeepLink(deepLink);
        }
    }

    /**
     * 移除指定Activity中的view
     *
     * @param activity 指定的activity
     * @return EnFloatingViewManager
     */
    public EnFloatingViewManager detachFromActivity(Activity activity) {
        if (dismissed) {
            return this;
        }
        if (isToastPermissionActivity(activity)) {
            return this;
        }
        FrameLayout content = findContentView(activity);
        return detachFromLayout(content);
    }

    public void setLogId(String logId) {
        this.logId = logId;

        if (floatingView != null) {
            floatingView.setLogId(logId);
        }
    }
}
