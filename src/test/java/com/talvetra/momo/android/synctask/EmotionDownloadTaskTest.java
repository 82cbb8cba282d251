package com.talvetra.momo.android.synctask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.talvetra.momo.emotionstore.bean.Emotion;

import localserver.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** An emotion is downloaded into its file, or the callback gets null. */
@RunWith(RobolectricTestRunner.class)
public class EmotionDownloadTaskTest {
    @Rule public final LocalServerRule server = new LocalServerRule();
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Test
    public void downloadsIntoTheEmotionFile() throws Exception {
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 2, 3};
        server.addEmotion("p1", "smile.gif", gif);
        new EmotionDownloadTask("p1", "smile.gif", f -> results.add(f)).submit();
        File file = (File) results.poll(5, TimeUnit.SECONDS);
        assertEquals(Emotion.getEmotionFile("p1", "smile.gif"), file);
        assertArrayEquals(gif, Files.readAllBytes(file.toPath()));
        assertEquals(1, file.getParentFile().list().length);
    }

    @Test
    public void failureGivesNullAndLeavesNoFiles() throws Exception {
        File old = Emotion.getSpecialEmotionFile("p2", "cry.gif");
        old.createNewFile();
        new EmotionDownloadTask("p2", "cry.gif", true, f -> results.add(f == null ? "null" : f)).submit();
        assertEquals("null", results.poll(5, TimeUnit.SECONDS));
        assertFalse(old.exists());
        assertEquals(0, old.getParentFile().list().length);
    }
}
