package com.talvetra.momo.android.view;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.framework.cement.SimpleCementAdapter;
import com.talvetra.momo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inline looping video block and the photo strips. */
@RunWith(RobolectricTestRunner.class)
public class VideoAndPhotosTest {

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void videoBlockPlaysMutedLoopsAndShowsItsState() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        VideoViewBlock block = new VideoViewBlock(a);
        a.setContentView(block);
        List<String> events = new ArrayList<>();
        block.setOnPlayStarted(() -> events.add("started"));
        block.setOnClickListener(v -> events.add("click " + v.getId()));
        block.setUIByType(4);
        View play = block.findViewById(R.id.videoblock_play);
        assertEquals(View.VISIBLE, play.getVisibility());

        block.play("file:///sdcard/clip.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(block.isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(List.of("started"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(List.of("started", "started"), events);
        assertTrue(block.isPlaying());

        block.getThumbImageView().performClick();
        assertEquals("click " + R.id.videoblock_imageview, events.get(2));
        block.stop(false);
        assertFalse(block.isPlaying());
        assertEquals(1, ((android.view.ViewGroup) block.findViewById(R.id.videoblock_top)).indexOfChild(play));

        TextView size = block.findViewById(R.id.videoblock_filesize);
        block.setFileSize(1536);
        assertEquals("1.5K", size.getText().toString());
        block.setVideoDuration(125);
        assertEquals("02:05", size.getText().toString());
        block.setUIByType(6);
        assertEquals(View.VISIBLE, play.getVisibility());
        block.setUseTextProgressStyle(true);
        block.setCurrentProgress(40);
        assertEquals("40%", ((TextView) block.findViewById(R.id.progress_text)).getText().toString());
        assertEquals(View.GONE, play.getVisibility());
    }

    static class ClaimRecorder extends FrameLayout {
        final List<Boolean> claims = new ArrayList<>();
        ClaimRecorder(Activity a) { super(a); }
        @Override public void requestDisallowInterceptTouchEvent(boolean disallow) {
            claims.add(disallow);
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Test
    public void photoStripIsAHorizontalCementListThatKeepsSidewaysDrags() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPhotosView strip = new VideoPhotosView(a);
        assertTrue(strip.getAdapter() instanceof SimpleCementAdapter);
        assertEquals(RecyclerView.HORIZONTAL, ((GridLayoutManager) strip.getLayoutManager()).getOrientation());
        assertEquals(1, strip.getItemDecorationCount());
        ClaimRecorder parent = new ClaimRecorder(a);
        parent.addView(strip);
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 15, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 62, 80, 0));
        assertEquals(List.of(false, true, false), parent.claims.subList(0, 3));
    }
}
