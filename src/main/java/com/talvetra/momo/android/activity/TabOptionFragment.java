/*
 * Base for tab pages hosted by ScrollTabGroupActivity. It defers loading until its activity exists
 * and can show a tip bar at the top of its layout_content container. requestLoad either calls
 * onLoad at once or sets pendingLoad, which onActivityCreated acts on, and suspend is the matching
 * call when the tab loses focus. In afterCreate the tip view is inflated and inserted as the
 * container's first child. refreshTip then shows the head of tipsQueue or schedules the bar to
 * hide after a second; handler message 123 carries that hide, and showView cancels it.
 */
package com.talvetra.momo.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.framework.view.toolbar.ToolbarHelper;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.mmutil.app.AppContext;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.android.view.HeaderLayout;
import com.talvetra.uiframework.old.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 由 ScrollTabGroupActivity 管理的 Tab Fragment，支持在顶部显示封条。
 */
@Deprecated
public abstract class TabOptionFragment extends BaseFragment {

    /**
     * Written only by setVisible and showFragment.
     */
    private boolean visible = false;
    private boolean initialized = false;
    /**
     * Set when requestLoad runs before the activity is created. onActivityCreated acts on it, and
     * only onDestroy resets it.
     */
    private boolean pendingLoad = false;

    // 封条的 View
    private View contentView = null;
    private TextView topTipText = null;
    private TextView topTipDesc = null;
    private View divideLine = null;

    /**
     * refreshTip shows the head through peek without removing it. afterCreate clears the queue
     * when the view is reused.
     */
    private BaseAccountActivity.TipsList tipsQueue = new BaseAccountActivity.TipsList();
    private BaseReceiver receiver = null;
    private ImageView leftIcon = null;
    private ImageView rightIcon = null;

    // 点击监听器
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
				// Only taps on the tip bar itself reach the two hooks. The icons also receive this
				// listener when no listener of their own is given, but their taps match no branch.
				if (v == contentView) {
					onTabTipViewClick(v);
                    // The message comes from the tag set by refreshTip. It is null for a tip shown
                    // directly through showTip, which clears the tag.
                    onTipClicked(v, (BaseAccountActivity.TipsMessage)v.getTag(R.id.tag_item));
				}
        }
    };

    private int tipMode = 1;

    /**
     * Static, so it is shared by all instances in the process. It is emptied only by clearCache.
     */
    private static Map<String, TabOptionFragment> fragmentCache=new HashMap<String, TabOptionFragment>();
    
    
    public static TabOptionFragment getOrCreateFragment(Context context, Class<? extends TabOptionFragment> fragmentClass, boolean retainInstance){
        String key = fragmentClass.getName();
        // A cached instance is returned only when retainInstance is true and an entry exists.
        // Otherwise Fragment.instantiate builds a new one through the class's public no-argument
        // constructor.
        if(retainInstance && fragmentCache.containsKey(key)){
            return fragmentCache.get(key);
        }
        TabOptionFragment fragment = (TabOptionFragment) Fragment.instantiate(context, key);
        return fragment;
    }
    
    private void initTopTip() {
        // The bar is inserted into the layout before its children are looked up. The inflated
        // layout must contain toptip_text and toptip_textdesc, because both are dereferenced
        // below.
        attachContentView();
        if (contentView != null) {
            topTipText = contentView.findViewById(R.id.toptip_text);
            topTipDesc = contentView.findViewById(R.id.toptip_textdesc);
            leftIcon = contentView.findViewById(R.id.toptip_icon_left);
            rightIcon = contentView.findViewById(R.id.toptip_icon_right);
            divideLine = contentView.findViewById(R.id.toptip_divide_line);
            contentView.setOnClickListener(clickListener);
            // The texts are made non-clickable so that taps on them go to the tip bar's listener.
            topTipText.setClickable(false);
            topTipDesc.setClickable(false);
        }
    }

    public static void clearCache(){
        fragmentCache.clear();
    }
    
    /**
     * 禁用交互
     */
    public final void suspend() {
        // Interaction is turned off even before the activity exists. The onSuspend hook runs only
        // once the activity is created.
        setInteractive(false);
        if (isActivityCreated()) {
            onSuspend();
        }
    }

    /**
     * 当前 Tab 被再次选中时回调
     */
    public void onTabReselected() {
    	
	}
    
    /**
     * suspend 时回调
     */
    protected void onSuspend() {
    }

    public void showFragment() {
        setVisible(true);
    }

    /**
     * 初始化封条布局
     * 
     * @param parent 传入的 View，一般使用 findCachedView() 获取
     * @return 一般是一个封条的布局
     */
    protected View createTipView(ViewGroup parent) {
        return LayoutInflater.from(AppContext.getContext()).inflate(R.layout.common_tip_view, parent, false);
    }

    protected void postUpdateDelayed(long delay) {
        // Message 123 makes the handler hide the tip bar after delay milliseconds, unless showView
        // runs first and removes the message.
        handler.sendEmptyMessageDelayed(123, delay);

    }

    /**
     * 显示封条
     * 
     * @param topTipStyle 封条的背景，可以传递一个 AnimationDrawable 实现动画的效果。
     * @param topTipTextColor 文本的颜色
     * @param topTipDividerColor =0，就是不显示分隔线；其他则显示分隔线
     * @param topTipTextString 文本
     * @param topTipTextDescString 子文本
     */
    protected void showTipWithResources(Drawable topTipStyle, int topTipTextColor, int topTipDividerColor,
            String topTipTextString, String topTipTextDescString, int resIconLeft, int resIconRight,
            View.OnClickListener leftListener, View.OnClickListener rightListener) {

        // A resource id of 0 or below means no icon.
        Bitmap iconLeft = resIconLeft > 0 ? BitmapFactory.decodeResource(getResources(), resIconLeft) : null;
        Bitmap iconRight = resIconRight > 0 ? BitmapFactory.decodeResource(getResources(), resIconRight) : null;

        showTip(topTipStyle, topTipTextColor, topTipDividerColor, topTipTextString, topTipTextDescString, iconLeft,
                iconRight, leftListener, rightListener);
    }

    /**
     * 显示封条
     * 
     * @param topTipStyle 封条的背景，可以传递一个 AnimationDrawable 实现动画的效果。
     * @param topTipTextColor 文本的颜色
     * @param topTipDividerColor =0，就是不显示分隔线；其他则显示分隔线
     * @param topTipTextString 文本
     * @param topTipTextDescString 子文本
     */
    protected void showTip(Drawable topTipStyle, int topTipTextColor, int topTipDividerColor, String topTipTextString,
            String topTipTextDescString, Bitmap iconLeft, Bitmap iconRight, View.OnClickListener leftListener,
            View.OnClickListener rightListener) {

        View tip = contentView;
        if (tip == null) {
            return;
        }

        // 背景框
        if (topTipStyle != null) {
            tip.setBackgroundDrawable(topTipStyle);

            // Posting to the handler starts the animation on a later pass of the message loop,
            // after the background has been set.
            if (topTipStyle instanceof AnimationDrawable) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((AnimationDrawable) topTipStyle).start();
                    }
                });
            }
        } else {
            // A null style falls back to a plain colour background.
            ColorDrawable cd = new ColorDrawable();
            cd.setColor(getResources().getColor(R.color.old_color_backgroud_blue));
            tip.setBackgroundDrawable(cd);
        }

        int resourceColor;
        // Colours are resource ids, not ARGB values. 0 picks the default white text resource, and
        // any other value is resolved with getColor.
        if (topTipTextColor == 0) {
            resourceColor = getResources().getColor(R.color.color_text_ffffff);
        } else {
            resourceColor = getResources().getColor(topTipTextColor);
        }

        // 主要文本
        if (topTipText != null) {
            if (topTipTextString == null) {
                topTipTextString = "";
            }
            topTipText.setText(topTipTextString);
            topTipText.setTextColor(resourceColor);
        }

        // 子文本
        if (topTipDesc != null) {
            // A null or empty subtext hides the second line entirely.
            if (StringUtils.isEmpty(topTipTextDescString)) {
                topTipDesc.setVisibility(View.GONE);
            } else {
                topTipDesc.setVisibility(View.VISIBLE);
                topTipDesc.setText(topTipTextDescString);
            }
            topTipDesc.setTextColor(resourceColor);
        }

        // 分隔线
        if (topTipDividerColor == 0) {
            // A divider colour of 0 hides the line. Any other value is a colour resource used for
            // its background.
            divideLine.setVisibility(View.GONE);
        } else {
            divideLine.setVisibility(View.VISIBLE);
            resourceColor = getResources().getColor(topTipDividerColor);
            ColorDrawable divideLineColor = new ColorDrawable();
            divideLineColor.setColor(resourceColor);
            divideLine.setBackgroundDrawable(divideLineColor);
        }

        // 左图标
        if (leftIcon != null) {
            if (iconLeft != null) {
                leftIcon.setImageBitmap(iconLeft);
                leftIcon.setVisibility(View.VISIBLE);
            } else {
                leftIcon.setVisibility(View.GONE);
            }
            // An icon without a listener of its own falls back to the shared clickListener.
            leftIcon.setOnClickListener(leftListener == null ? clickListener : leftListener);
        }

        // 右图标
        if (rightIcon != null) {
            if (iconRight != null) {
                rightIcon.setImageBitmap(iconRight);
                rightIcon.setVisibility(View.VISIBLE);
            } else {
                rightIcon.setVisibility(View.GONE);
            }
            rightIcon.setOnClickListener(rightListener == null ? clickListener : rightListener);
        }

        // Clears any message left by an earlier refreshTip, which sets its own tag after this
        // returns.
        contentView.setTag(R.id.tag_item, null);

        showView(tip);
    }

	protected void onTipClicked(View contentView, BaseAccountActivity.TipsMessage msg) {
	}

	public void onToolbarAttached(ToolbarHelper toolbar) {

	}

    /**
     * @param mess 文本，为 null 时显示空串
     * @param leftImageRes
     */
    protected void showTextTip(String mess,String toptipDesc, int leftImageRes,int rightImageRes) {
        // Returns when the fragment is not attached, because getResources needs an attached host.
        if (!isAdded()) {
            return;
        }

        Bitmap iconLeft = leftImageRes > 0 ? BitmapFactory.decodeResource(getResources(), leftImageRes) : null;
        Bitmap iconRight = rightImageRes > 0 ? BitmapFactory.decodeResource(getResources(), rightImageRes) : null;

        // Uses the default background, the default white text and no divider. Both icons fall back
        // to the shared click listener.
        showTip(null, 0, 0, mess, toptipDesc, iconLeft, iconRight, null, null);
    }

    /**
     * called by owner activity
     */
    public boolean onTabKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        int layoutResId = R.id.layout_content;
        ViewGroup layoutContent = (ViewGroup) findCachedView(layoutResId);
        if (layoutContent != null) {

            // A fresh view gets a newly inflated tip bar. A reused view keeps its old bar, hides
            // it and drops the queued messages.
            if (!isViewReused()) {
                contentView = createTipView(layoutContent);
                initTopTip();

            } else {
                tipsQueue.clear();
                View contentView = this.contentView;
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
            }
            // With an empty queue this schedules the one-second hide.
            refreshTip();
        }
    }

    /**
     * tip被点击
     * 
     * @param tipView
     */
    protected void onTabTipViewClick(View tipView) {

    }

    public void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }
    
    /**
     * called by owner activity
     */
    public boolean onTabKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
    
    /**
     * 显示tipView
     */
    protected void showView(View tip) {

        if (tip == null) {
            return;
        }
        // Showing always cancels a scheduled hide, so a tip shown again after postUpdateDelayed
        // stays visible.
        if (!tip.isShown()) {
            tip.setVisibility(View.VISIBLE);
        }
        handler.removeMessages(123);
    }

    public void setTipClickable(boolean clickable) {
        View tipView = contentView;
        if (tipView != null) {
            tipView.setClickable(clickable);
        }
    }

    /**
     * Created with the looper of the constructing thread, so messages are handled on the thread
     * that built the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    hideView(contentView);
                    break;
            }
        }
    };

    protected void hideView(View tip) {
        // Callers must pass a non-null view. The handler passes contentView, and refreshTip
        // schedules the hide only when contentView is non-null.
        tip.setVisibility(View.GONE);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isUserRequired() {
        return true;
    }

    @Override
    public HeaderLayout getHeaderLayout() {
        return ((BaseActivity) getActivity()).getHeaderLayout();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Completes a requestLoad made before the activity was created, then marks the fragment
        // initialized.
        if (pendingLoad) {
            requestLoad();
            markInitialized();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            AppContext.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        // 重置状态
        initialized = false;
        pendingLoad = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public String getTabName() {
        BaseActivity baseActivity = getBaseActivity();
        // Requires getBaseActivity to return the host. The name is the host activity's page name,
        // not a separate one for each tab.
        return baseActivity.getPageName();
    }

    public void markInitialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 切换到其他 Tab 时回调
     */
    public void onTabLeft() {

    }

    public void onTabRefresh() {

    }

    /**
     * 将封条加到内容布局的顶部
     */
    protected void attachContentView() {
        try {
            ViewGroup layoutContent = (ViewGroup) findCachedView(R.id.layout_content);
            // Both the container and the tip view must exist. Index 0 puts the tip above the
            // container's other children, and a LinearLayout is made vertical so the tip stacks on
            // top.
            if (layoutContent != null && contentView != null) {
                if (layoutContent instanceof LinearLayout) {
                    ((LinearLayout) layoutContent).setOrientation(LinearLayout.VERTICAL);
                }
                layoutContent.addView(contentView, 0);
            }
        } catch (Exception e) {
            // A failure, for example adding a tip view that already has a parent, is logged and
            // leaves the tip unattached.
            Log4Android.getInstance().error(e);
        }
    }
   
    public void refreshTip() {
        View tipView = contentView;
        if (tipView == null)
            return;

        // 取队首的封条显示，没有则延时隐藏
        BaseAccountActivity.TipsMessage message = tipsQueue.peek();
        if (message != null) {
            // A dismissable message is styled from its own fields: showTime is the background
            // colour resource, hideTime the text colour, level the divider colour and textColor
            // the right icon resource, with no listeners.
            if(message.dismissable){
                ColorDrawable colorDrawable = new ColorDrawable();
                colorDrawable.setColor(getResources().getColor(message.showTime));
                showTipWithResources( colorDrawable,message.hideTime, message.level, message.message, message.subMessage, message.leftIconRes, message.textColor, null, null);
                
            }else{
                // Otherwise the tip uses default styling and shows the right arrow icon only when
                // the message is clickable.
                showTextTip(message.message,message.subMessage,  message.leftIconRes, message.clickable?R.drawable.ic_toptip_arrow_right:0);
            }
            
            setTipClickable(message.clickable);
            // Stored after showTip has cleared the tag, so a later click passes this message to
            // onTipClicked.
            contentView.setTag(R.id.tag_item, message);
            
        } else {
            // An empty queue hides the tip bar after one second unless something is shown first.
            postUpdateDelayed(1000);
        }
    }

    public final void requestLoad() {
        // When the activity exists, interaction is turned on and onLoad runs now. Otherwise the
        // load is queued for onActivityCreated.
        if (isActivityCreated()) {
            setInteractive(true);
            onLoad();
        } else {
            // 在 onActivityCreated() 时候马上执行
            setPendingLoad(true);
        }
    }

    /**
     * 当 Fragment 载入的时候执行
     */
    protected void onLoad() {

    }
}
