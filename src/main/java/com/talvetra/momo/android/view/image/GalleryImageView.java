/*
 * Steps through a list of image URLs on a fixed-interval timer and hands each URL, with the view's
 * current width and height, to an OnDelegateListener that does the actual loading. The timer
 * starts at the first changed layout, so the size is known by then. setImages restarts it only
 * when the list contents differ; detaching stops it and attaching again restarts it. Every timer
 * subscription is held in one CompositeDisposable, so clearing it stops the cycle.
 */
package com.talvetra.momo.android.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.momo.feed.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GalleryImageView extends AppCompatImageView {

    private OnDelegateListener listener = null;

    /**
     * True until the first layout that changes the bounds; until then no timer starts, so the
     * listener never sees a 0 by 0 size.
     */
    private boolean layoutPending = true;

    private CompositeDisposable disposables = new CompositeDisposable();

    private List<String> images = new ArrayList<>();

    /**
     * -1 means nothing shown yet, so the first tick moves to index 0.
     */
    private int currentIndex = -1;

    private int switchInterval = 500; // ms

    public GalleryImageView(Context context) {
        super(context);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public GalleryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    /**
     * interval emits first after one full switchInterval and then every switchInterval; ticks are
     * moved to the main thread so the listener and getWidth run on the UI thread.
     */
    private void startTimer() {
        Disposable disposable = Flowable.interval(switchInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCancel(new Action() {
                    @Override
                    public void run() throws Exception {
                        MDLog.d("GalleryImageView", "timer dispose");
                    }
                })
                .subscribeWith(new DisposableSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (images.isEmpty()) {
                            return;
                        }
                        int prev = currentIndex;
                        // With 3 images the index runs -1, 0, 1, 2, 0. With one image it goes from
                        // -1 to 0 once and then stays, so the listener is called a single time.
                        currentIndex = (currentIndex + 1) % images.size();
                        if (prev != currentIndex) {
                            if (listener != null && currentIndex >= 0 && currentIndex < images.size()) {
                                listener.onDelegate(getWidth(), getHeight(), images.get(currentIndex));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 读取xml中的属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GalleryImageView);
        switchInterval = typedArray.getInteger(R.styleable.GalleryImageView_switchInterval, 500);
        typedArray.recycle();
    }

    /**
     * Compares entry by entry with TextUtils.equals, so order matters and two null entries count
     * as equal.
     */
    private boolean isSameImages(List<String> imgs) {
        if (images.size() != imgs.size()) {
            return false;
        } else {
            for (int i = 0; i < images.size(); i++) {
                if (!TextUtils.equals(images.get(i), imgs.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setImages(List<String> images, OnDelegateListener listener) {
        synchronized (this) {
            if (!isSameImages(images)) {
                // Clearing disposes the running timer before the list is replaced; the index goes
                // back to -1 so the new list starts from its first entry.
                disposables.clear();
                this.images.clear();
                this.images.addAll(images);
                currentIndex = -1;
                this.listener = listener;
                if (!layoutPending) {
                    startTimer();
                }
            } else {
                // When the URLs match, the listener passed in is ignored and the earlier one
                // stays.
                MDLog.d("GalleryImageView", "same to return");
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach clears the disposables, so size 0 means no timer runs. currentIndex is kept, so
        // the cycle continues after the last URL shown.
        if (disposables.size() == 0 && listener != null && !layoutPending) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposables.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first changed layout starts the timer; later layouts leave it alone.
        if (changed) {
            if (layoutPending) {
                layoutPending = false;
                startTimer();
            }
        }
    }

    public interface OnDelegateListener {
        void onDelegate(int width, int height, String url);
    }
}
