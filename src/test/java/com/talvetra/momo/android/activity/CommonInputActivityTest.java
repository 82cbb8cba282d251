package com.talvetra.momo.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonInputActivityTest {

    public static class Caller extends Activity {
    }

    private static Intent started(java.util.function.Consumer<Activity> starter) {
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        starter.accept(caller);
        ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(5, next.requestCode);
        return next.intent;
    }

    private static CommonInputActivity open(Intent intent) {
        return Robolectric.buildActivity(CommonInputActivity.class, intent).setup().get();
    }

    private static EditText input(CommonInputActivity screen) {
        return screen.findViewById(android.R.id.edit);
    }

    @Test
    public void submitReturnsTheTrimmedTextOrShowsTheMinimumTip() {
        Intent intent = started(a -> CommonInputActivity.startForResult(a, 5, "Sign", 20, "", 3, "At least 3", "old"));
        assertEquals("Sign", intent.getStringExtra("title"));
        assertEquals(20, intent.getIntExtra("max_word", 0));
        assertEquals(3, intent.getIntExtra("min_word_length", 0));
        assertEquals("old", intent.getStringExtra("last_data"));
        assertFalse(intent.getBooleanExtra("single_line", true));

        CommonInputActivity screen = open(intent);
        assertEquals("Sign", screen.getTitle().toString());
        assertEquals("old", input(screen).getText().toString());

        input(screen).setText(" ab ");
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        assertEquals("At least 3", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        input(screen).setText("  hello  ");
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("hello", shadowOf(screen).getResultIntent().getStringExtra("inputData"));
    }

    @Test
    public void optionsFilterLimitAndShapeTheInput() {
        Intent intent = started(a -> CommonInputActivity.startWithOptions(a, 5, "Name", 4, "Up to 4", 0, "", "",
                "[0-9]", true, "Letters only"));
        CommonInputActivity screen = open(intent);
        assertEquals("Letters only", ((TextView) screen.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(1, input(screen).getMaxLines());

        // The length is cut first (a1bc), then the filter takes the digits out.
        input(screen).setText("a1bcdef");
        assertEquals("abc", input(screen).getText().toString());
        assertEquals("Up to 4", ShadowToast.getTextOfLatestToast());

        CommonInputActivity numeric = open(new Intent(screen, CommonInputActivity.class).putExtra("input_type", 1));
        assertEquals(InputType.TYPE_CLASS_NUMBER, input(numeric).getInputType());
        CommonInputActivity plain = open(new Intent(screen, CommonInputActivity.class).putExtra("allow_special", false));
        input(plain).setText("a b!c");
        assertEquals("abc", input(plain).getText().toString());
    }

    @Test
    public void startWithTipPrefillsTheDefault() {
        Intent intent = started(a -> CommonInputActivity.startWithTip(a, 5, "Mood", 30, "Say something", "hi"));
        assertEquals("Say something", intent.getStringExtra("tip"));
        assertEquals("hi", input(open(intent)).getText().toString());
    }
}
