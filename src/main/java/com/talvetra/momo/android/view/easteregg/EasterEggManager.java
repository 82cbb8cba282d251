/*
 * Shows a full-screen drawable animation in ChatActivity and GroupChatActivity screens when a text
 * message's content matches a configured keyword. create inflates the overlay view into the
 * activity content and attaches a listener that shows the view when an animation starts and hides
 * it afterwards. Lookups try the emoji loader, then the resource loader, then the remote provider
 * chain. These loaders are static, so all managers share them and updateConfig affects every
 * manager. A drawable built locally is either started at once or staged until the screen is
 * visible; a remote one arrives through the callback unless cancel was called.
 */
package com.talvetra.momo.android.view.easteregg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.R;
import com.talvetra.momo.message.activity.ChatActivity;
import com.talvetra.momo.message.activity.GroupChatActivity;
import com.talvetra.momo.message.activity.MultiChatActivity;
import com.talvetra.momo.service.bean.Message;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class EasterEggManager {

    /**
     * Chat types from getChatType that may host the overlay: 1 for ChatActivity and 2 for
     * GroupChatActivity, so MultiChatActivity (3) is excluded.
     */
    private static int[] supportedTypes = new int[]{
            1,
            2
    };
    private DrawablesAnimDefaultView view;
    private static EmojiEasterEgg flowerLoader = new EmojiEasterEgg();
    private static ResourceEasterEgg assetLoader = new ResourceEasterEgg();
    private static DrawableProviderChain remoteLoader = null;

    /**
     * False means a drawable was staged without being started. onVisibilityChanged then starts it
     * once and sets this back to true.
     */
    private boolean showPending = true;
    private boolean cancelled = false;
    private EasterEggManager(DrawablesAnimDefaultView view) {
        this.view = view;
        this.view.setAnimatorListener(new AnimListener());
    }

    /**
     * Returns null for an empty key or when no loader matches. The first non-null result wins, and
     * the elapsed time is logged.
     */
    private Drawable loadDrawable(String key) {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Drawable drawable = null;

        if (flowerLoader != null) {
            drawable = flowerLoader.getDrawable(key);
        }
        if (drawable == null && assetLoader != null) {
            drawable = assetLoader.getDrawable(key);
        }
        if (drawable == null && remoteLoader != null) {
            drawable = remoteLoader.getDrawable(key);
        }
        long end = System.currentTimeMillis();
        MDLog.i("ChatEasterEggUtils---jdoe---: ", "createDrawable cast : " + (end - start) + " ms" );

        return drawable;
    }

    public static final EasterEggManager create(Activity activity) {
        // Unsupported screens get null, so callers must handle a missing manager.
        if (!isSupported(activity)) {
            return null;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        // Inflating with a null parent means the layout root's own layout attributes are ignored.
        root.addView(LayoutInflater.from(activity).inflate(R.layout.include_easteregg_view, null));
        DrawablesAnimDefaultView view = activity.findViewById(R.id.easteregg_view);
        return new EasterEggManager(view);
    }

    /**
     * config must not be null. Each call reloads the emoji keywords and adds a new URL provider to
     * the shared chain.
     */
    public static void updateConfig(JSONObject config) {
        if (flowerLoader == null) {
            flowerLoader = new EmojiEasterEgg();
        }
        flowerLoader.loadFromJson(config.optJSONObject("flowerscreen"));
        ImageUrlEasterEgg urlLoader = new ImageUrlEasterEgg();
        urlLoader.loadFromJson(config.optJSONObject("flowerscreen4url"));
        if (remoteLoader == null) {
            remoteLoader = new DrawableProviderChain();
        }
        remoteLoader.addProviders(urlLoader);
    }

    private static final boolean isSupported(Activity activity) {
        int type = getChatType(activity);
        for (int sT : supportedTypes) {
            if (type == sT) {
                return true;
            }
        }
        return false;
    }

    /* chat type */
    private static final int getChatType(Activity activity) {
        // Compares exact classes, so a subclass of a chat activity yields -1 and is not supported.
        Class<?> clazz = activity.getClass();
        if (clazz == ChatActivity.class) {
            return 1;
        } else if (clazz == GroupChatActivity.class) {
            return 2;
        } else if (clazz == MultiChatActivity.class) {
            return 3;
        }
        return -1;
    }

    /**
     * Only contentType 0 is accepted. Content equal to an SVGA keyword is skipped, which leaves
     * that message to SvgaEasterEggPlayer.
     */
    private boolean shouldShow(Message message) {
        return message != null && message.contentType == 0
                && isNotExcluded(message);
    }

    private boolean isNotExcluded(Message message) {
        String content = message.getContent();
        List list = Arrays.asList(SvgaEasterEggPlayer.keywords);
        return !list.contains(content);
    }

    public void cancel() {
        cancelled = true;
    }

    public void showEasterEgg(Message m) {
        if (shouldShow(m)) {
            String keywords = m.getContent();
            Drawable drawable = loadDrawable(keywords);
            if (drawable != null) {
                view.cancelAnim();
                view.setBaseDrawable(drawable);
                view.startDelayed(200);
            } else if (remoteLoader != null && remoteLoader.selectAvailableProvider()) {
                remoteLoader.loadImage(keywords, callback);
            }
        }
    }

    public void showEasterEggWhenReady(List<Message> messages, int unreadCount) {
        long start = System.currentTimeMillis();
        if (messages == null || messages.isEmpty() || unreadCount <= 0) {
            return;
        }
        int size = messages.size();
        // Scans newest first over the unread messages, capped at the last 20. Example: 50 messages
        // with 3 unread visit indexes 49, 48 and 47; with 30 unread the scan stops after index 30.
        for (int i = size - 1; i > size - unreadCount - 1 && i >= 0 && i >= (size - 20); i--) {
            Message msg = messages.get(i);
            if (shouldShow(msg)) {
                String keywords = msg.getContent();
                Drawable drawable = loadDrawable(keywords);
                if (drawable != null) {
                    view.cancelAnim();
                    view.setBaseDrawable(drawable);
                    // The drawable is only staged here; onVisibilityChanged starts it once the
                    // screen becomes visible.
                    showPending = false;
                    long end = System.currentTimeMillis();
                    MDLog.i("ChatEasterEggUtils---jdoe---: ", "showEasterEggViewWhenReady cast : " + (end - start) + " ms" );
                    return;
                } else if (remoteLoader != null && remoteLoader.selectAvailableProvider()) {
                    remoteLoader.loadImage(keywords, callback);
                    // Stops at the first message handed to the remote chain, so at most one remote
                    // load starts per call.
                    return;
                }
            }
        }
        long end = System.currentTimeMillis();
        MDLog.i("ChatEasterEggUtils---jdoe---: ", "showEasterEggViewWhenReady cast : " + (end-start) + " ms" );
    }

    private DrawableLoadCallback callback = new DrawableLoadCallback() {
        @Override
        public void onDrawableLoaded(Drawable drawable) {
            // Results that arrive after cancel are dropped. A remote drawable always starts after
            // 200 ms instead of being staged.
            if (drawable != null && view != null && !cancelled) {
                view.cancelAnim();
                view.setBaseDrawable(drawable);
                view.startDelayed(200);
            }
        }
    };

    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            return;
        }
        if (!showPending) {
            // visible is true here, so this restores showPending, and a later visibility change
            // will not start the same drawable again.
            showPending = visible;
            view.startDelayed(600);
        }

    }

    /**
     * Like showEasterEgg, but a local drawable is only staged for onVisibilityChanged; remote
     * results still start through callback.
     */
    public void showEasterEggNow(Message m) {
        if (shouldShow(m)) {
            String keywords = m.getContent();
            Drawable drawable = loadDrawable(keywords);
            if (drawable != null) {
                view.cancelAnim();
                view.setBaseDrawable(drawable);
                showPending = false;
            } else if (remoteLoader != null && remoteLoader.selectAvailableProvider()) {
                remoteLoader.loadImage(keywords, callback);
            }
        }
    }

    private class AnimListener extends AnimatorListenerAdapter {

        /**
         * Set by a cancel so the end callback that follows leaves visibility alone, then cleared
         * for the next run.
         */
        boolean wasCancelled = false;

        @Override
        public void onAnimationStart(Animator animation) {
            if (EasterEggManager.this.view != null && EasterEggManager.this.view.getVisibility() != View.VISIBLE) {
                EasterEggManager.this.view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (EasterEggManager.this.view != null) {
                EasterEggManager.this.view.setVisibility(View.GONE);
            }
            wasCancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!wasCancelled && EasterEggManager.this.view != null) {
                EasterEggManager.this.view.setVisibility(View.GONE);
            }
            wasCancelled = false;
        }

    }
}
