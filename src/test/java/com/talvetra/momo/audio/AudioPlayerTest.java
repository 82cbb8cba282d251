package com.talvetra.momo.audio;

import android.media.AudioManager;
import android.os.Looper;

import com.talvetra.momo.audio.mediaplayer.AudioPlayerImpl;
import com.talvetra.momo.audio.player.AudioTrackPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U2: playing a file through MediaPlayer (MP3, as the audio match screen does) and through AudioTrack. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final IAudioPlayer.PlayerListener listener = new IAudioPlayer.PlayerListener() {
        @Override public void onStart() { events.add("start"); }
        @Override public void onError(int what) { events.add("error " + what); }
        @Override public void onComplete() { events.add("complete"); }
        @Override public void onFinish() { events.add("finish"); }
    };
    private final IAudioPlayer.ProgressListener progress = new IAudioPlayer.ProgressListener() {
        @Override public void onProgress(int percent) { events.add("progress " + percent); }
    };

    private File file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void mp3PlaysThroughMediaPlayer() throws Exception {
        File mp3 = file("match.mp3", 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        IAudioPlayer player = IAudioPlayer.create(false, IAudioPlayer.PlayFormat.MP3);
        assertTrue(player instanceof AudioPlayerImpl);
        player.setFile(mp3);
        player.setStreamType(AudioManager.STREAM_MUSIC);
        player.setPlayerListener(listener);
        player.setProgressListener(progress);
        player.start3();
        assertEquals(500, player.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("[start, progress 100, complete, finish]", events.toString());
        assertTrue(!player.isPlaying());
    }

    @Test
    public void missingFileReportsAnError() {
        IAudioPlayer player = IAudioPlayer.create(false, IAudioPlayer.PlayFormat.MP3);
        player.setFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "none.mp3"));
        player.setPlayerListener(listener);
        player.start3();
        assertEquals("[start, error 0, finish]", events.toString());
    }

    @Test
    public void pcmPlaysThroughAudioTrackAfterItsHeader() throws Exception {
        File wav = file("voice.wav", 1200);
        IAudioPlayer player = IAudioPlayer.create(false, IAudioPlayer.PlayFormat.WAV);
        assertTrue(player instanceof AudioTrackPlayer);
        player.setFile(wav);
        player.setPlayerListener(listener);
        player.start3();
        for (int i = 0; i < 500 && !events.contains("finish"); i++) {
            Thread.sleep(20);
        }
        assertEquals("[start, complete, finish]", events.toString());
        assertEquals(1200, player.getCurrentPosition());
    }

    @Test
    public void resumeRightAfterPauseLetsPlaybackFinish() throws Exception {
        File wav = file("long.wav", 4_000_000);
        IAudioPlayer player = IAudioPlayer.create(false, IAudioPlayer.PlayFormat.WAV);
        player.setFile(wav);
        player.setPlayerListener(listener);
        Field flag = AudioTrackPlayer.class.getDeclaredField("pausedFlag");
        flag.setAccessible(true);
        Object monitor = flag.get(player);
        player.start3();
        while (player.getCurrentPosition() <= 200) {
            Thread.yield();
        }
        // The playback thread is held at the pause monitor while resume comes, as when resume
        // lands between its look at the flag and its wait.
        synchronized (monitor) {
            player.pause();
            for (int i = 0; i < 500 && !playbackThreadBlocked(); i++) {
                Thread.sleep(10);
            }
            assertTrue(playbackThreadBlocked());
            player.resume();
        }
        for (int i = 0; i < 500 && !events.contains("finish"); i++) {
            Thread.sleep(20);
        }
        assertEquals("[start, complete, finish]", events.toString());
    }

    private static boolean playbackThreadBlocked() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getState() == Thread.State.BLOCKED && e.getValue().length > 0
                    && e.getValue()[0].getClassName().equals(AudioTrackPlayer.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
