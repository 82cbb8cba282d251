package com.talvetra.momo.root;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talvetra.momo.BusinessAdAwardActivity;
import com.talvetra.momo.BusinessAdIJK2TextureVideoView;
import com.talvetra.momo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessAdAwardTest {
    private static final String VIDEO = "https://cdn.example/ad/award/game.mp4";

    @Rule
    public final LocalServerRule server = new LocalServerRule();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void awaitGet(String get) throws InterruptedException {
        for (int i = 0; i < 200 && !server.thirdPartyGets().contains(get); i++) {
            Thread.sleep(20);
        }
        assertTrue(server.thirdPartyGets().toString(), server.thirdPartyGets().contains(get));
    }

    private BusinessAdAwardActivity open(String source) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessAdAwardActivity.class)
                .putExtra("source", source).putExtra("play_finished_callback", "cb1");
        BusinessAdAwardActivity page = Robolectric.buildActivity(BusinessAdAwardActivity.class, intent).setup().get();
        View content = page.findViewById(R.id.rl_content_layout);
        for (int i = 0; i < 200 && content.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        return page;
    }

    @Test
    public void adPlaysWithCountdownAsksBeforeClosingAndShowsTheAwardAtItsEnd() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(15000, 0));
        BusinessAdAwardActivity page = open("game");
        TextView countdown = page.findViewById(R.id.tv_count_down);
        assertEquals("15秒", countdown.getText().toString());
        awaitGet("track.ad.example/game/loaded");
        idle(0);
        awaitGet("track.ad.example/game/play_start");
        idle(5000);
        assertEquals("10秒", countdown.getText().toString());

        page.findViewById(R.id.ll_close_ad_layout).performClick();
        awaitGet("track.ad.example/game/play_closead");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle(3000);
        assertEquals("10秒", countdown.getText().toString());
        dialog.findViewById(R.id.dialog_btn_right).performClick();
        awaitGet("track.ad.example/game/play_goOn");

        idle(11000);
        TextView award = page.findViewById(R.id.bottom_component_finish);
        assertEquals(View.VISIBLE, award.getVisibility());
        assertEquals("已获得游戏奖励", award.getText().toString());
        awaitGet("track.ad.example/game/play_end");
        awaitGet("track.ad.example/game/finished?callback=cb1");
        page.findViewById(R.id.ll_close_ad_layout).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void videoThatFailsToLoadShowsTheToastAndReportsTheError() throws Exception {
        BusinessAdAwardActivity page = open("nothing");
        idle(0);
        assertEquals("视频加载失败，请重新进入", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.tv_count_down).getVisibility());
        awaitGet("track.ad.example/nothing/play_error");
    }

    @Test
    public void videoViewScalesByTypeAndReportsStatesAndTimeLeft() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(15000, 0));
        BusinessAdIJK2TextureVideoView view = new BusinessAdIJK2TextureVideoView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 200);
        List<Integer> states = new ArrayList<>();
        List<Float> left = new ArrayList<>();
        view.startWithListener(new BusinessAdIJK2TextureVideoView.PlayerListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                states.add(playbackState);
            }

            @Override
            public void onPlayerError() {
                states.add(-1);
            }
        });
        view.setOnProgressListener(left::add);
        view.setScalableType(39);
        view.setVideoSource(Uri.parse(VIDEO));
        idle(0);
        view.setPlayWhenReady(true);
        idle(1000);
        assertEquals(List.of(2, 3), states);
        assertEquals(List.of(14500f, 14000f), left);

        // A 200x100 video fits the 100x200 view at 100x50; the crop type covers it at 400x200.
        view.onVideoSizeChanged(200, 100, 0, 1f);
        RectF fit = new RectF(0, 0, 100, 200);
        view.getTransform(new Matrix()).mapRect(fit);
        assertEquals(new RectF(0, 75, 100, 125), fit);
        view.setScalableType(25);
        view.onVideoSizeChanged(200, 100, 0, 1f);
        RectF crop = new RectF(0, 0, 100, 200);
        view.getTransform(new Matrix()).mapRect(crop);
        assertEquals(new RectF(-150, 0, 250, 200), crop);
    }
}
