/*
 * Keeps at most one floating video view in a system overlay window, held in static state (the
 * view, its layout params and the showing flag). showFriendQchatFloat runs only while a friend
 * chat is active. It adds a FriendQchatVideoFloatView through addFloatView and animates it in. It
 * also schedules a timer task that waits up to 3 seconds for a usable activity and reports it to
 * ActivityHelper on the UI thread. removeFloatView detaches the view and resets the state; it and
 * showFriendQchatFloat both hold the class lock.
 */
package com.talvetra.momo.agora.floatview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.util.ActivityHelper;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述: 悬浮窗管理者
 *
 * @see BaseVideoFloatView
 */
@Deprecated
public class FloatWindowManager {

	/**
	 * Set true only after showFriendQchatFloat shows its view, and cleared by removeFloatView.
	 */
	public static boolean showing = false;

	/**
	 * Replaced on every add attempt; the same object is handed to the view through setParams.
	 */
	private static WindowManager.LayoutParams layoutParams;

	/**
	 * The single overlay view; while non-null, further adds return it instead of adding another.
	 */
	private static BaseVideoFloatView floatView;

	/**
	 * Waits on the timer thread for a top activity that is not finishing, then calls
	 * ActivityHelper.onTopActivityReady on that activity's UI thread.
	 */
	private static class TopActivityWaitTask extends TimerTask {

		/**
		 * Static, so it is shared by every instance: a task that starts while another is polling
		 * returns at once. The finally block resets it.
		 */
		static boolean running = false;

		@Override
		public void run() {
			if(running) {
				return;
			}
			try {
				running = true;
				long timestamp = System.currentTimeMillis();
				// Polls every 50 ms. The loop breaks as soon as an activity exists that is not
				// finishing, and the check below checks it again.
				while((MomoUtils.getCurrentActivity() == null
						|| MomoUtils.getCurrentActivity().isFinishing())) {
					try {
						Thread.sleep(50);
						Activity current = MomoUtils.getCurrentActivity();
						if(current != null && !current.isFinishing()) {
							break;
						}
					} catch(InterruptedException e) {
						// do nothing
					}
					// Gives up after 3000 ms; with 50 ms sleeps that is about 60 passes before it
					// logs and returns.
					if(System.currentTimeMillis() - timestamp > 3000) {
						MDLog.i("momo", "wait valid top activity too long time");
						return;
					}
				}
				Activity activity = MomoUtils.getCurrentActivity();
				if(activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Looked up again on the UI thread because the top activity may have
							// changed, or begun finishing, since the post.
							Activity activity = MomoUtils.getCurrentActivity();
							if(activity != null && !activity.isFinishing()) {
								ActivityHelper.onTopActivityReady(activity);
							}
						}
					});

				}
			} finally {
				running = false;
			}
		}
	}

	/**
	 * Returns -1 when there is no view and 0 otherwise, even when removeView throws; that failure
	 * is only logged.
	 */
	public static int removeFloatView(Context context) {
		synchronized(FloatWindowManager.class) {
			if(floatView == null) {
                return -1;
            }


			try {
				WindowManager windowManager = getWindowManager(context);
				windowManager.removeView(floatView);
			} catch(Exception e) {
				MDLog.printErrStackTrace("momo", e);
			}
			// State is cleared whether or not removal succeeded, so a later add creates a new
			// window.
			floatView = null;
            showing = false;
            // Cancels main-thread runnables posted with id 0, including the delayed releaseEngine
            // call from showFriendQchatFloat.
            MainThreadExecutor.cancelAllRunnables(0);
            return 0;
		}
	}

	public static BaseVideoFloatView getFloatView() {
		if(floatView != null) {
            return floatView;
        }

		return null;
	}

	/**
	 * 添加悬浮窗
	 *
	 * @param context
	 *            Context
	 * @param pWidth
	 *            悬浮窗width
	 *
	 * @see #removeFloatView(Context)
	 */
	public static BaseVideoFloatView addFloatView(Context context, BaseVideoFloatView view, int pWidth) {
		// If a view already exists, the passed view is dropped and the existing one returned; a
		// class mismatch is only logged.
		if(floatView != null) {
			if(!floatView.getClass().isAssignableFrom(view.getClass())) {
				MDLog.e("momo", "已经存在FloatView, 并且跟现在这个不是一类的,,,");
			}
			return floatView;
		}

		// Stored before addView, and cleared again if addView throws.
		FloatWindowManager.floatView = view;

		// Uses the application context, not the context passed in.
		WindowManager windowManager = getWindowManager(MomoUtils.getAppContext());
		layoutParams = new WindowManager.LayoutParams();
		// From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
		// TYPE_PHONE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		layoutParams.format = PixelFormat.RGBA_8888;
		// The window never takes focus, touches outside it pass to the windows below, and the
		// screen stays on while it shows.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 0x01000000;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.width = pWidth;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner, so the window
		// starts at the right screen edge, 80 dp down.
		layoutParams.x = DensityUtils.getScreenWidth();
		layoutParams.y = DensityUtils.dpToPx(80f);
		floatView.setParams(layoutParams);

		try {
			windowManager.addView(floatView, layoutParams);
		} catch(Exception e) {
			MDLog.printErrStackTrace("momo", e);
			// Clearing the stored view lets a later call try again; returning null tells the
			// caller nothing was shown.
			floatView = null;
			return null;
		}

		return floatView;
	}

	private static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}


	/**
	 * 显示好友Q聊悬浮
	 */
	public static boolean showFriendQchatFloat() {
		synchronized(FloatWindowManager.class) {
			if (!FriendQChatManager.isChatting()) {
				return false;
			}
			BaseVideoFloatView added = addFloatView(MomoUtils.getAppContext(), new FriendQchatVideoFloatView(MomoUtils.getAppContext()), MomoUtils.getAppContext().getResources().getDimensionPixelSize(R.dimen.agora_group_chat_floatview_width));
			// addFloatView may return null or an existing view of another type; either way this is
			// null and false is returned, though the timer task is still scheduled.
			final FriendQchatVideoFloatView floatView = added instanceof FriendQchatVideoFloatView ? (FriendQchatVideoFloatView) added : null;
			// Each call makes its own Timer, and the task cancels it when done so its thread ends.
			final Timer timer = new Timer();
			timer.schedule(new TopActivityWaitTask() {
				@Override
				public void run() {
					try {
						super.run();
					} finally {
						timer.cancel();
					}
				}
			}, 300);
			if (floatView != null) {
				// Starts invisible at zero scale, then grows to full size and opacity over 300 ms.
				ViewCompat.setAlpha(floatView, 0F);
				ViewCompat.setScaleX(floatView, 0F);
				ViewCompat.setScaleY(floatView, 0F);
				AnimatorSet set = new AnimatorSet();
				set.playTogether(
						ObjectAnimator.ofFloat(floatView, "alpha", 1F),
						ObjectAnimator.ofFloat(floatView, "scaleX", 1F),
						ObjectAnimator.ofFloat(floatView, "scaleY", 1F)
				);
				set.setDuration(300);
				set.start();
				// Posted with id 0, so removeFloatView cancels it if it has not yet run.
				MainThreadExecutor.postDelayed(0, new Runnable() {
					@Override
					public void run() {
						floatView.releaseEngine();
					}
				}, 300);
				showing = true;
				return true;
			}
			return false;
		}
	}

}
