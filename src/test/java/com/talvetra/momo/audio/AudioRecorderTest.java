package com.talvetra.momo.audio;

import com.talvetra.momo.audio.opus.util.AudioLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** U1: voice from the microphone (Robolectric's AudioRecord, fed real-time PCM here) to Opus packets. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsPcmIntoOpusPacketsAndCallsTheListener() throws Exception {
        // A square wave of +-8064 (0x1f80): its low byte is above 0x7f.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException ignored) {
                }
                for (int i = 0; i < size / 2; i++) {
                    short s = (short) ((i / 20) % 2 == 0 ? 8064 : -8064);
                    buffer.put(i * 2, (byte) s);
                    buffer.put(i * 2 + 1, (byte) (s >> 8));
                }
                return size;
            }
        });
        final List<String> events = new ArrayList<>();
        final List<byte[]> packets = new ArrayList<>();
        AudioRecorder recorder = AudioRecorder.create();
        recorder.setListener(new AudioRecorder.RecorderListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onError(int what) { events.add("error " + what); }
            @Override public void onCancel() { events.add("cancel"); }
            @Override public void onFakeStop(File f, String name, long ms) { events.add("fakeStop " + name + " " + (ms > 500)); }
            @Override public void onRealStop(String name) { synchronized (events) { events.add("realStop " + name); } }
            @Override public void onRealData(String name, byte[] data) { synchronized (packets) { packets.add(data); } }
        });
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice1.opus");
        recorder.start(out.getPath());
        assertTrue(recorder.isRecording());
        for (int i = 0; i < 500 && packets.size() < 12; i++) {
            Thread.sleep(20);
        }
        assertEquals(8064, recorder.getVolume());
        recorder.stop();
        for (int i = 0; i < 1000 && !events.contains("realStop voice1.opus"); i++) {
            Thread.sleep(20);
        }
        assertEquals("[start, fakeStop voice1.opus true, realStop voice1.opus]", events.toString());
        assertEquals("OpusHead", new String(packets.get(0), 0, 8, "US-ASCII"));
        assertTrue(packets.size() > 5);
        long total = 0;
        for (byte[] p : packets) {
            assertTrue(p.length > 0 && p.length < 1920);
            total += p.length;
        }
        assertEquals(total, AudioLog.getCacheFile("voice1.opus").length());
        assertEquals(0, recorder.getVolume());
    }

    @Test
    public void stopWithoutDataReportsMinus7() {
        final List<Integer> errors = new ArrayList<>();
        AudioRecorder recorder = AudioRecorder.create();
        recorder.setListener(new AudioRecorder.RecorderListener() {
            @Override public void onStart() { }
            @Override public void onError(int what) { errors.add(what); }
            @Override public void onCancel() { }
            @Override public void onFakeStop(File f, String name, long ms) { }
            @Override public void onRealStop(String name) { }
            @Override public void onRealData(String name, byte[] data) { }
        });
        recorder.start("");
        recorder.start(new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice2.opus").getPath());
        recorder.stop();
        assertEquals("[-1, -7]", errors.toString());
        assertTrue(!recorder.isRecording());
    }
}
