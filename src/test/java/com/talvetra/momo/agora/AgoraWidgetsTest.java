package com.talvetra.momo.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.momo.agora.floatview.BaseMonsterFloatView;
import com.talvetra.momo.agora.mr.AgoraMusicHelper;
import com.talvetra.momo.agora.mr.LivePlayerStateTracker;
import com.talvetra.momo.agora.widget.VisibleListenLinearLayout;
import com.talvetra.momo.agora.widget.VoiceIndicatorLargeView;
import com.talvetra.momo.agora.widget.VoiceIndicatorView;
import com.talvetra.momo.agora.widget.WrapLinearLayoutManager;
import com.talvetra.momo.music.receiver.MusicStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgoraWidgetsTest {

    private static List<Intent> obtainBroadcasts() {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.talvetra.momo.media.obtain".equals(i.getAction())) out.add(i);
        }
        return out;
    }

    private static void send(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Live-player broadcasts drive isPlaying, and the music-resume notice follows it. */
    @Test
    public void livePlayerStateAndMusicResume() {
        LivePlayerStateTracker.register();
        LivePlayerStateTracker.register(); // a second call replaces the first receiver
        AgoraMusicHelper.notifyMusicResume();
        assertTrue(obtainBroadcasts().isEmpty());

        send("android.intent.action.MOLIVE_PLAYER_START");
        assertTrue(LivePlayerStateTracker.isPlaying);
        AgoraMusicHelper.notifyMusicResume();
        List<Intent> sent = obtainBroadcasts();
        assertEquals(1, sent.size());
        assertEquals(5, sent.get(0).getIntExtra(MusicStateReceiver.KEY_STATE, -1));

        send("android.intent.action.MOLIVE_PLAYER_STOP");
        assertFalse(LivePlayerStateTracker.isPlaying);
    }

    /** The bars measure to their content under AT_MOST and shrink while animating. */
    @Test
    public void voiceIndicatorsMeasureAndAnimate() {
        Context c = RuntimeEnvironment.getApplication();
        VoiceIndicatorView small = new VoiceIndicatorView(c);
        int barWidth = VoiceIndicatorView.dpToPx(c, 3);
        small.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(5 * barWidth, small.getMeasuredWidth());
        assertEquals(200, small.getMeasuredHeight());
        float[] before = scales(small).clone();
        small.startAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1150));
        float[] after = scales(small);
        assertNotEquals(before[1], after[1], 0.01f);
        for (float f : after) assertTrue(f >= 0.2f && f <= 1f);

        VoiceIndicatorLargeView large = new VoiceIndicatorLargeView(c);
        large.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertTrue(large.getMeasuredWidth() > small.getMeasuredWidth());
        large.startAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static float[] scales(View v) {
        try {
            java.lang.reflect.Field f = v.getClass().getDeclaredField("barScales");
            f.setAccessible(true);
            return (float[]) f.get(v);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Visibility calls reach the listener; a failing layout pass is caught. */
    @Test
    public void listAndLayoutHelpers() {
        Context c = RuntimeEnvironment.getApplication();
        VisibleListenLinearLayout layout = new VisibleListenLinearLayout(c);
        final List<Integer> seen = new ArrayList<>();
        layout.setOnVisibleChangedListener(seen::add);
        layout.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        assertEquals(2, seen.size());
        assertEquals(View.GONE, layout.getVisibility());

        RecyclerView list = new RecyclerView(c);
        list.setLayoutManager(new WrapLinearLayoutManager());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                throw new IllegalStateException("bad item " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300); // would throw without the manager's catch
        assertEquals(0, list.getChildCount());
    }

    static class ClickFloat extends BaseMonsterFloatView {
        int clicks;

        ClickFloat(Context context) {
            super(context);
        }

        @Override
        protected void onFloatClick() {
            clicks++;
        }
    }

    /** Taps inside a touch area click the float; other touches go to the Activity. */
    @Test
    public void monsterFloatTouchAreas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<MotionEvent> forwarded = new ArrayList<>();
        View under = new View(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                forwarded.add(MotionEvent.obtain(event));
                return true;
            }
        };
        activity.setContentView(under, new FrameLayout.LayoutParams(-1, -1));
        shadowOf(Looper.getMainLooper()).idle();

        ClickFloat view = new ClickFloat(activity);
        view.setTouchArea(new RectF(0, 0, 50, 50));
        // the float keeps the gesture that begins in its area, so its up reaches it as well
        FrameLayout window = new FrameLayout(activity);
        window.addView(view, new FrameLayout.LayoutParams(100, 100));
        window.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 100, 100);
        window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 12, 12));
        assertEquals(1, view.clicks);
        assertTrue(forwarded.isEmpty());

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 120));
        assertEquals(1, view.clicks);
        assertEquals(1, forwarded.size());
        assertEquals(MotionEvent.ACTION_DOWN, forwarded.get(0).getAction());
    }

    private static MotionEvent event(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }
}
