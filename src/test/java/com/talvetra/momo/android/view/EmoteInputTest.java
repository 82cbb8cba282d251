package com.talvetra.momo.android.view;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.talvetra.momo.mvp.message.bean.EmoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An image file committed by the input method becomes an emote message instead of text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmoteInputTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void committedImageFileIsHandedOverAsAnEmote() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SMEmoteEditeText edit = new SMEmoteEditeText(a);
        assertEquals(1, edit.getInputExtras(false).getInt("SOGOU_EXPRESSION"));
        List<EmoteMessage> emotes = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        edit.setOnInputEmoteCallBackListener((emote, cause) -> {
            emotes.add(emote);
            failures.add(cause);
        });
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());

        File png = folder.newFile("face.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", png);
        assertTrue(ic.commitText(png.getPath(), 1));
        EmoteMessage emote = emotes.get(0);
        assertEquals("png", emote.getMimeType());
        assertEquals(30, emote.getWidth());
        assertEquals(20, emote.getHeight());
        assertEquals(png, emote.getFile());
        assertEquals("", edit.getText().toString());

        File notImage = folder.newFile("note.jpg");
        assertTrue(ic.commitText(notImage.getPath(), 1));
        assertNull(emotes.get(1));
        assertEquals("文件格式暂不支持", failures.get(1));

        ic.commitText(new File(folder.getRoot(), "missing.gif").getPath(), 1);
        ic.commitText("hi", 1);
        assertEquals(2, emotes.size());
        assertTrue(edit.getText().toString().endsWith("hi"));
        assertFalse(edit.getText().toString().contains("face.png"));
    }
}
