package com.talvetra.momo.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.talvetra.momo.R;
import com.talvetra.momo.android.view.dialog.Gender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Small widgets of android/view, built as their callers build them (code or attributes). */
@RunWith(RobolectricTestRunner.class)
public class SimpleViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void digitalKeyboardSendsKeysAndHidesDotUnlessAsked() {
        List<String> got = new ArrayList<>();
        DigitalKeyboard plain = new DigitalKeyboard(activity);
        plain.setOnTextChangeListener((v, code, value) -> got.add(code + ":" + value));
        plain.findViewById(R.id.numb_btn_5).performClick();
        plain.findViewById(R.id.btn_delete).performClick();
        plain.findViewById(R.id.numb_btn_dot).performClick();
        assertEquals("", ((TextView) plain.findViewById(R.id.numb_btn_dot)).getText().toString());
        assertEquals(List.of(KeyEvent.KEYCODE_5 + ":5", KeyEvent.KEYCODE_DEL + ":"), got);

        DigitalKeyboard withDot = new DigitalKeyboard(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.showDot, "true").build());
        withDot.setOnTextChangeListener((v, code, value) -> got.add(code + ":" + value));
        withDot.findViewById(R.id.numb_btn_dot).performClick();
        assertEquals(KeyEvent.KEYCODE_NUMPAD_DOT + ":.", got.get(2));
    }

    @Test
    public void loadingButtonGoesThroughItsStates() {
        int[] calls = {0};
        LoadingButton button = new LoadingButton(activity);
        assertEquals("查看更多", button.getText());
        button.setOnProcessListener(() -> calls[0]++);
        View container = button.findViewById(R.id.btn_layout_container);
        container.performClick();
        assertEquals("正在加载", button.getText());
        assertNotNull(((ImageView) button.findViewById(R.id.btn_iv_lefticon)).getAnimation());
        button.onClick(container);
        assertEquals(1, calls[0]);
        button.showRetry();
        assertEquals("点击重新加载", button.getText());
        button.setEndState(true);
        button.onClick(container);
        assertEquals(1, calls[0]);
        button.showFinished();
        assertEquals("已展示全部", button.getText());
        assertFalse(container.isEnabled());
    }

    @Test
    public void bottomTipFadesInWhenItAppears() {
        ChatBottomTipView tip = new ChatBottomTipView(activity);
        tip.setText("new messages");
        assertEquals("new messages", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        tip.setVisibility(View.GONE);
        tip.clearAnimation();
        tip.setVisibility(View.VISIBLE);
        assertNotNull(tip.getAnimation());
        tip.clearAnimation();
        tip.setVisibility(View.VISIBLE);
        assertNull(tip.getAnimation());
    }

    @Test
    public void circleProgressOnlyGrowsButVideoProgressFollows() {
        CircleProgressView ring = new CircleProgressView(activity);
        ring.setProgress(60);
        ring.setProgress(30);
        assertEquals(60, ring.getProgress());
        ring.setProgress(500);
        assertEquals(100, ring.getProgress());
        CircleVideoProgressView video = new CircleVideoProgressView(activity);
        video.setProgress(60);
        video.setProgress(30);
        assertEquals(30, video.getProgress());
        video.setProgress(-4);
        assertEquals(0, video.getProgress());
    }

    @Test
    public void circleImageAcceptsOnlyCenterCrop() {
        CircleImageView avatar = new CircleImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.border_width, "3px").build());
        assertEquals(3, avatar.getBorderWidth());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        assertThrows(IllegalArgumentException.class, () -> avatar.setScaleType(ImageView.ScaleType.FIT_XY));
        assertThrows(IllegalArgumentException.class, () -> avatar.setAdjustViewBounds(true));
    }

    @Test
    public void rippleGrowsToMaxRadiusAndRedrawsItsView() {
        int[] invalidated = {0};
        View target = new View(activity) {
            @Override
            public void invalidate() {
                invalidated[0]++;
            }
        };
        target.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        CircleRippleDrawable ripple = new CircleRippleDrawable();
        ripple.setTargetView(target);
        ripple.setMaxRadius(80);
        ripple.setCenterX(5);
        assertEquals(30f, ripple.centerX, 0f);
        ripple.setCenterX(120);
        assertEquals(120f, ripple.centerX, 0f);
        ripple.startRipple();
        idle(2100);
        assertEquals(80f, ripple.radius, 0f);
        assertTrue(invalidated[0] > 0);
        ripple.fadeOut();
        idle(400);
        assertEquals(0f, ripple.radius, 0f);
    }

    @Test
    public void genderIconFollowsAttributeAndSetter() {
        GenderIconView icon = new GenderIconView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.gender, "female").build());
        assertNotNull(icon.getDrawable());
        icon.setGender(Gender.ALL);
        assertNull(icon.getDrawable());
        icon.setGender(Gender.MALE);
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void quickLongPressFiresAfter100msUnlessLifted() {
        int[] longClicks = {0};
        CustomLongClickImageButton button = new CustomLongClickImageButton(activity);
        activity.setContentView(button);
        button.layout(0, 0, 100, 100);
        button.setOnLongClickListener(v -> ++longClicks[0] > 0);
        assertFalse(button.isLongClickable());
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        idle(110);
        assertEquals(1, longClicks[0]);
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        idle(50);
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
        idle(200);
        assertEquals(1, longClicks[0]);
    }

    @Test
    public void emotionSearchAndScrollReportToTheirListeners() {
        List<String> words = new ArrayList<>();
        EmotionSearchEditText search = new EmotionSearchEditText(activity);
        search.setEmotionSearchListener(words::add);
        search.setText("  cat ");
        assertEquals("cat", words.get(words.size() - 1));

        int[] scrolled = {-1};
        EmotionScrollView scroll = new EmotionScrollView(activity);
        scroll.setOnScrollListener((l, t, oldl, oldt) -> scrolled[0] = t);
        TextView tall = new TextView(activity);
        tall.setHeight(2000);
        scroll.addView(tall);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 100);
        scroll.scrollTo(0, 40);
        assertEquals(40, scrolled[0]);
        scroll.setState(true);
        assertFalse(scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
    }

    @Test
    public void bannerPagerStepsEvery3500msAndWraps() {
        BannerViewPager pager = new BannerViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.startAutoScroll();
        idle(3600);
        assertEquals(0, pager.getCurrentItem());
        idle(200);
        assertEquals(1, pager.getCurrentItem());
        idle(3500);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void oldCompositeViewsInflateTheirLayouts() {
        int[] clicks = {0};
        ActionButton action = new ActionButton(activity);
        action.setOnClickListener(v -> clicks[0]++);
        action.findViewById(com.talvetra.uiframework.old.R.id.acionbutton_layout_container).performClick();
        assertEquals(1, clicks[0]);
        assertNotNull(new ListEmptyView(activity).findViewById(R.id.emptyview_desc));
        assertNotNull(new FeedSiteView(activity).findViewById(R.id.tv_feed_distance));
        assertNotNull(new ActionButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "#ff0000").build())
                .findViewById(com.talvetra.uiframework.old.R.id.acionbutton_layout_container));
    }

    @Test
    public void autoHeightFollowsRatio() {
        AutoHeightImageView image = new AutoHeightImageView(activity);
        image.setRatio(4, 3);
        image.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, image.getMeasuredHeight());
    }

    @Test
    public void handyExpandableListAddsTabBarFooterAndCallsNewestScrollListenerFirst() {
        HandyExpandableListView list = new HandyExpandableListView(activity);
        List<String> order = new ArrayList<>();
        list.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            public void onScrollStateChanged(android.widget.AbsListView v, int s) { order.add("first"); }
            public void onScroll(android.widget.AbsListView v, int a, int b, int c) { }
        });
        list.addOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            public void onScrollStateChanged(android.widget.AbsListView v, int s) { order.add("second"); }
            public void onScroll(android.widget.AbsListView v, int a, int b, int c) { }
        });
        list.dispatchScrollState(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(List.of("second", "first"), order);

        list.setListPaddingBottom(-3);
        list.setAdapter(new android.widget.SimpleExpandableListAdapter(activity, new ArrayList<>(), 0,
                new String[0], new int[0], new ArrayList<>(), 0, new String[0], new int[0]));
        assertEquals(1, list.getFooterViewsCount());
        View footer = list.getAdapter().getView(0, null, list);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.bottomtabbar), footer.getLayoutParams().height);
    }
}
