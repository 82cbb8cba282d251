/*
 * Extends the photo row so it shares touch handling with a scrolling parent and keeps a map of
 * video urls. dispatchTouchEvent compares each move with the previous event's position to decide
 * whether the parent may intercept. onDetachedFromWindow cancels background tasks tagged with this
 * view's hash code.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.talvetra.mmutil.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class VideoPhotosView extends UserPhotosView {

    private float lastY;
    private float lastX;
    private SparseArray<String> videos;

    public VideoPhotosView(Context context) {
        super(context);
    }

    public VideoPhotosView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A move that is more horizontal than vertical keeps the parent from intercepting, so this
        // horizontal list scrolls. For example, dx=20 and dy=5 disallows interception. Vertical
        // moves and every other action hand interception back to the parent.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(ev.getY() - lastY) < Math.abs(ev.getX() - lastX)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Records the position after every action, including down, so the next move is measured
        // from it.
        lastY = ev.getY();
        lastX = ev.getX();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Copies photoUrls and removes each url stored in videos, using List.remove, which drops only
     * the first equal entry. photoUrls must be non-null here.
     */
    private List<String> getPhotoListWithoutVideo() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < photoUrls.length; i++) {
            list.add(photoUrls[i]);
        }
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                list.remove(videos.valueAt(i));
            }
        }
        return list;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the tasks tagged with hashCode() before detaching, so they stop when the view
        // leaves the window.
        TaskExecutor.cancelAllTasksByTag(hashCode());
        super.onDetachedFromWindow();
    }

    public SparseArray<String> getVideos() {
        return videos;
    }

    public void setVideos(SparseArray<String> videos) {
        this.videos = videos;
    }
}
