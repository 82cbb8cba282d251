/*
 * Base activity that only builds its content for a logged-in account and manages one tip banner at
 * the top of the content layout. onCreate loads the current account user and calls onContentReady
 * only when the login check is skipped or passes; otherwise it finishes the activity. onPostCreate
 * inflates the banner into layout_content and shows the highest-priority queued TipsMessage
 * through showTopTipRes and showTopTip. A Handler carries a delayed hide message: showing a tip
 * cancels any pending hide, and an empty queue schedules one. Clicks pass the banner view and the
 * TipsMessage stored in its tag to overridable hooks.
 */
package com.talvetra.momo.android.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.mmutil.StringUtil;
import com.talvetra.moarch.account.AccountCenter;
import com.talvetra.moarch.account.AccountUser;
import com.talvetra.uiframework.old.R;

import java.util.ArrayList;
import java.util.Collection;

@Deprecated
public abstract class BaseAccountActivity extends BaseActivity {

    /**
     * List re-sorted by descending priority after each append, so index 0 is the next tip to show;
     * positional inserts would break that order, so they throw instead.
     */
    public static class TipsList extends ArrayList<TipsMessage> {

        private static final long serialVersionUID = 1L;

        @Override
        public void add(int location, TipsMessage object) {
        	throw new UnsupportedOperationException();
        }

        @Override
        public boolean add(TipsMessage object) {
            boolean result = super.add(object);
            sort();
            return result;
        }

        @Override
        public boolean addAll(int location, Collection<? extends TipsMessage> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends TipsMessage> collection) {
            boolean result = super.addAll(collection);
            sort();
            return result;
        }

        /**
         * Returns the highest-priority tip without removing it, or null when the list is empty.
         */
        public TipsMessage peek() {
            if (size() > 0) {
                return get(0);
            } else {
                return null;
            }
        }

        // 按优先级从高到低插入排序
        protected void sort() {
            // Insertion sort on an array copy. The strict < comparison shifts only lower-priority
            // items, so tips with equal priority keep their insertion order; e.g. priorities [1,
            // 5, 5] become [5, 5, 1] with the two 5s in their original order. The list is then
            // refilled through super.add so that this sort is not run again for each item.
            synchronized (this) {
                TipsMessage[] array = toArray(new TipsMessage[size()]);
                int i;
                for (i = 1; i < array.length; i++) {
                    TipsMessage message = array[i];
                    int j;
                    for (j = i; j > 0 && array[j - 1].priority < message.priority; j--) {
                        array[j] = array[j - 1];
                    }
                    array[j] = message;
                }
                clear();
                for (TipsMessage message : array) {
                    super.add(message);
                }
            }
        }

    }

    /**
     * Data holder for one tip whose identity is messageId alone, so two tips with the same id but
     * different text are equal and hash alike.
     */
    public static class TipsMessage {

		String message;
		String subMessage;
		int leftIconRes;
		int priority;
		int showTime;
		int hideTime;
		int messageId;
		int level;
		boolean clickable;
		boolean dismissable;
		int textColor;

		@Override
		public boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (other == null) {
				return false;
			}
			if (getClass() != other.getClass()) {
				return false;
			}
			TipsMessage that = (TipsMessage) other;
			return this.messageId == that.messageId;
		}

		@Override
		public int hashCode() {
			return 31 + messageId;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("TipsMessage [id=");
			builder.append(this.messageId);
			builder.append(", message=");
			builder.append(this.message);
			builder.append("]");
			return builder.toString();
		}

	}

    private View topTipView = null;
    private TextView topTipText = null;
    private TextView topTipDesc = null;
    private ImageView topTipIconLeft = null;
    private ImageView topTipIconRight = null;
    private boolean ready = false;

    private int state = 1;

    /**
     * Queue read by showNextTip, which shows the head without removing it.
     */
    private TipsList tips = new TipsList();

    /**
     * Shared by the banner and, as a fallback, by both icons, but it acts only when the clicked
     * view is the banner itself, so an icon shown without its own listener ignores clicks. The tag
     * is null when the banner was filled by a direct showTopTip call.
     */
    private final OnClickListener tipClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == topTipView) {
                onTopTipClick(v);
                onTopTipItemClick(v, (TipsMessage) v.getTag(R.id.tag_item));
            }
        }
    };

    /**
     * The no-argument constructor binds this handler to the looper of the thread constructing the
     * activity; message code 0x7b is posted by scheduleUpdate, cancelled by ensureVisible, and
     * hides the banner here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x7b) {
                hideTopTip();
            }
        }

    };

    private void initTopTip() {
        fillTopTip();
    }

    private void checkTopTip() {
		if (!isTopTipEnabled()) {
			return;
		}
    }

    /**
     * The root only supplies layout params because attachToRoot is false; fillTopTip attaches the
     * view itself. Subclasses may override this to use another banner layout.
     */
    protected View createTopTipView(ViewGroup root) {
        return LayoutInflater.from(com.talvetra.mmutil.app.AppContext.getContext()).inflate(R.layout.common_tip_view, root, false);
    }

    protected void fillTopTip() {
        try {
            // Any failure while finding or attaching the banner is logged and swallowed, and the
            // child lookups below still run on whatever view was created.
            ViewGroup root = (ViewGroup) findViewById(R.id.layout_content);
            topTipView = createTopTipView(root);
            if (root != null && topTipView != null) {
                // In a LinearLayout the root is forced vertical and the banner inserted at index 0
                // so it sits above the existing content; other containers just get it appended.
                if (root instanceof LinearLayout) {
                    ((LinearLayout) root).setOrientation(LinearLayout.VERTICAL);
                    root.addView(topTipView, 0);
                } else {
                    root.addView(topTipView);
                }
                log.debug("onFillTopTip, true");
            } else {
                log.debug("onFillTopTip, false");
            }
        } catch (Exception e) {
            log.error(e);
        }
        if (topTipView != null) {
            topTipText = (TextView) topTipView.findViewById(R.id.toptip_text);
            topTipDesc = (TextView) topTipView.findViewById(R.id.toptip_textdesc);
            topTipIconLeft = (ImageView) topTipView.findViewById(R.id.toptip_icon_left);
            topTipIconRight = (ImageView) topTipView.findViewById(R.id.toptip_icon_right);
            topTipView.setOnClickListener(tipClickListener);
            // The text views are made non-clickable so taps on them reach the banner's listener.
            topTipText.setClickable(false);
            topTipDesc.setClickable(false);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Called at the end of every showTopTip; removing pending hide messages means a hide scheduled
     * earlier, for example by showNextTip on an empty queue, cannot hide a tip shown afterwards.
     */
    protected void ensureVisible() {
        if (topTipView == null) {
            return;
        }
        if (!topTipView.isShown()) {
            topTipView.setVisibility(View.VISIBLE);
        }
        // 只要被调用一次 就重置消失时间 
        handler.removeMessages(0x7b);
    }

    protected void hideTopTip() {
        topTipView.setVisibility(View.GONE);
    }

    /**
     * Subclasses override this to report the top tip as enabled; checkTopTip returns early while
     * it is false.
     */
    protected boolean isTopTipEnabled() {
        return false;
    }

    @Override
	public boolean handleAction(Bundle savedInstanceState,String intentAction) {
		return false;
	}
    
    @Override
    protected void onInitialized() {
    	super.onInitialized();
        checkTopTip();
    }

    protected void onPreCreate(Bundle savedInstanceState) {}
    
    protected void onContentReady(Bundle savedInstanceState) {}
    
    /**
     * Override to return true for screens that must open without a logged-in account; onCreate
     * then skips the user and session checks.
     */
    protected boolean skipLoginCheck(){
        return false;
    }
    
    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first)
    {
        super.onApplyThemeResource(theme, resid, first);
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so this hook sees the activity before the base class sets it
        // up.
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        
        // Copies the current account's adaptive user into the inherited user field when an account
        // exists; with no account the field is left as it was.
        AccountUser su = AccountCenter.getInstance().getCurrentUser();
        if (su != null) {
            this.user = su.getAdaptiveUser();
        }
        
        // Content is built only when the check is skipped or when both a user and a logged-in
        // session exist; otherwise the activity finishes without calling onContentReady.
        if(skipLoginCheck()){
            onContentReady(savedInstanceState);
        }else{
            if(this.user != null && AccountCenter.getInstance().isLoggedIn()){
                onContentReady(savedInstanceState);
            }else{
                this.finish();
            }
            
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The banner is only built when layout_content exists, so activities without that
        // container never get a tip view and the banner methods that check for null return early.
        ready = true;
        if (findViewById(R.id.layout_content) != null) {
            initTopTip();
            showNextTip();
        }
    }

    protected void onTopTipClick(View topTipView) {
        
    }

    protected void onTopTipItemClick(View topTipView, TipsMessage tip) {
        
    }
    
    /**
     * Posts the hide message after delay milliseconds.
     */
    protected void scheduleUpdate(long delay){
        handler.sendEmptyMessageDelayed(0x7b, delay);
    }

    protected void showTopTip(Drawable backgroundDrawable, String message, String subMessage,
            Bitmap leftIcon, Bitmap rightIcon, OnClickListener leftListener,
            OnClickListener rightListener) {
        if (topTipView == null) {
            return;
        }
        if (backgroundDrawable != null) {
            topTipView.setBackgroundDrawable(backgroundDrawable);
            // Starting from a posted Runnable lets the animation begin on a later pass of the
            // message loop, after the drawable is set as the background.
            if (backgroundDrawable instanceof AnimationDrawable) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        ((AnimationDrawable) backgroundDrawable).start();
                    }
                });
            }
        }
        if (topTipText != null) {
            // A null message becomes empty text, so the previous tip's text is cleared.
            if (message == null) {
                message = "";
            }
            topTipText.setText(message);
        }
        // When StringUtil.isEmpty reports the subtitle empty, the description line is hidden
        // rather than left blank.
        if (!StringUtil.isEmpty((CharSequence) subMessage)) {
            topTipDesc.setVisibility(View.VISIBLE);
            topTipDesc.setText(subMessage);
        } else {
            topTipDesc.setVisibility(View.GONE);
        }
        if (topTipIconLeft != null) {
            if (leftIcon != null) {
                topTipIconLeft.setImageBitmap(leftIcon);
                topTipIconLeft.setVisibility(View.VISIBLE);
            } else {
                topTipIconLeft.setVisibility(View.GONE);
            }
            topTipIconLeft.setOnClickListener(leftListener == null ? tipClickListener
                    : leftListener);
        }
        if (topTipIconRight != null) {
            if (rightIcon != null) {
                topTipIconRight.setImageBitmap(rightIcon);
                topTipIconRight.setVisibility(View.VISIBLE);
            } else {
                topTipIconRight.setVisibility(View.GONE);
            }
            topTipIconRight.setOnClickListener(rightListener == null ? tipClickListener
                    : rightListener);
        }
        // Clears any tip stored by an earlier showNextTip; showNextTip sets the tag again after
        // this returns, so item clicks receive a tip only for queue-driven banners.
        topTipView.setTag(R.id.tag_item, null);
        ensureVisible();
    }

    protected void showTopTipRes(String message, String subMessage, int leftIconRes, int rightIconRes) {
        Bitmap bm_left = null;
        Bitmap bm_right = null;
        // Resource ids of 0 or less mean no icon, so that side is hidden; e.g. showNextTip passes
        // 0 for the right icon of a non-clickable tip.
        if(leftIconRes > 0) bm_left = BitmapFactory.decodeResource(getResources(), leftIconRes);
        if(rightIconRes > 0) bm_right = BitmapFactory.decodeResource(getResources(), rightIconRes);
        showTopTip(null, message, subMessage, bm_left, bm_right, null, null);
    }

    public void setTopTipClickable(boolean clickable) {
        if (topTipView != null) {
            topTipView.setClickable(clickable);
        }
    }

    public void showNextTip() {
        if (topTipView == null) {
            log.debug("topTipView==null");
            return;
        }
        // Because the head is not removed, repeated calls show the same tip until the list
        // changes.
        TipsMessage tipMessage = tips.peek();
        if (tipMessage != null) {
            String message = tipMessage.message;
            String subMessage = tipMessage.subMessage;
            int leftIcon = tipMessage.leftIconRes;
            // Clickable tips get the right arrow icon and a clickable banner; other tips show no
            // right icon.
            int rightIcon = tipMessage.clickable?R.drawable.ic_toptip_arrow_right:0;
            
            showTopTipRes(message, subMessage, leftIcon, rightIcon);
            setTopTipClickable(tipMessage.clickable);
            topTipView.setTag(R.id.tag_item, tipMessage);
        } else {
            // With no queued tip, a hide of the banner is scheduled one second later.
            scheduleUpdate(1000);
        }
    }
    
 
    
}
