package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The avatar stack writes its text on the avatar that it draws first, over a dark disc. */
@RunWith(RobolectricTestRunner.class)
public class MultiAvatarTextViewTest {

    @Test
    public void textGoesOnTheFirstDrawnAvatarOnlyWhileEnabled() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MultiAvatarTextView stack = new MultiAvatarTextView(a);
        Bitmap face = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        stack.setCircleAvatars(face, face, face);
        stack.animateIn(false);
        Recorder plain = Recorder.draw(stack, 200, 40);
        assertTrue(plain.texts.isEmpty());

        stack.setRightText("+3");
        Recorder c = Recorder.draw(stack, 200, 40);
        assertEquals(List.of("+3"), c.texts);
        assertEquals(plain.circles.size() + 1, c.circles.size());

        stack.setDrawRightText(false);
        assertTrue(Recorder.draw(stack, 200, 40).texts.isEmpty());
    }
}
