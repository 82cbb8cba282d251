package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.android.router.momo.GotoRouter;

import java.util.ArrayList;
import java.util.List;

import info.xudshen.android.appasm.AppAssembler;

/**
 * A one-line banner over a list of items, each a text and a goto: it shows one item at a time and,
 * once started, slides up to the next one every interval. A tap opens the shown item's goto, the
 * close button hides the banner. Plain texts can be looped too, between two indexes.
 */
public class BannerView extends FrameLayout {
    private final List<BannerItem> items = new ArrayList<>();
    private final TextView textView;
    private final Runnable loopRunnable = new BannerViewLoopRunnable(this);
    private Runnable textRunnable;
    private int current;
    private long interval = 3000;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setOnClickListener(new BannerViewClickListener(this));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setOnClickListener(new BannerViewActionListener(this));
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public TextView getTextView() {
        return textView;
    }

    public void setItems(List<BannerItem> list) {
        items.clear();
        items.addAll(list);
        current = 0;
        post(new BannerViewRefreshRunnable(this));
    }

    public void setLoopInterval(long interval) {
        this.interval = interval;
    }

    /** Slides to the next item every interval while there are two items or more. */
    public void start() {
        stop();
        textRunnable = null;
        if (items.size() > 1) {
            postDelayed(loopRunnable, interval);
        }
    }

    public void stop() {
        removeCallbacks(loopRunnable);
        removeCallbacks(textRunnable);
    }

    /** Shows texts[startIndex], then each next text every delay up to endIndex, and again from 0. */
    public void loopTexts(String[] texts, long delay, int startIndex, int endIndex) {
        stop();
        textRunnable = new BannerViewScrollRunnable(this, texts, delay, startIndex, endIndex);
        post(textRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (textRunnable != null) {
            removeCallbacks(textRunnable);
            post(textRunnable);
        } else {
            post(new BannerViewStartRunnable(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    static void openCurrentItem(BannerView banner, android.view.View view) {
        if (banner.current < banner.items.size()) {
            banner.post(new BannerViewItemRunnable(banner.items.get(banner.current)));
        }
    }

    static void closeBanner(BannerView banner, android.view.View view) {
        banner.stop();
        banner.setVisibility(GONE);
    }

    static void showCurrentItem(BannerView banner) {
        if (banner.items.isEmpty()) {
            banner.setVisibility(GONE);
            return;
        }
        banner.textView.setText(banner.items.get(banner.current).text);
        banner.setVisibility(VISIBLE);
    }

    static void slideAndScheduleNext(BannerView banner) {
        banner.post(new BannerViewSlideRunnable(banner));
        banner.postDelayed(banner.loopRunnable, banner.interval);
    }

    static void slideOutCurrentItem(BannerView banner) {
        banner.textView.animate().translationY(-banner.getHeight()).setDuration(300)
                .withEndAction(new BannerViewUpdateRunnable(banner));
    }

    static void showNextItem(BannerView banner) {
        if (!banner.items.isEmpty()) {
            banner.current = (banner.current + 1) % banner.items.size();
        }
        banner.textView.setTranslationY(0);
        showCurrentItem(banner);
    }

    static void showTextAndScheduleNext(BannerView banner, String[] texts, long delay, int startIndex, int endIndex) {
        if (texts == null || startIndex >= texts.length) {
            return;
        }
        banner.textView.setText(texts[startIndex]);
        banner.setVisibility(VISIBLE);
        int next = startIndex < endIndex ? startIndex + 1 : 0;
        banner.textRunnable = new BannerViewScrollRunnable(banner, texts, delay, next, endIndex);
        banner.postDelayed(banner.textRunnable, delay);
    }

    /** One banner entry: its text and the goto that a tap on it opens. */
    public static class BannerItem {
        final String text;
        final String action;

        public BannerItem(String text, String action) {
            this.text = text;
            this.action = action;
        }

        static void openGoto(BannerItem item) {
            AppAssembler.getService(GotoRouter.class).handleGoto(item.action);
        }
    }
}
