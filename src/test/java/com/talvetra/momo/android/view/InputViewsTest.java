package com.talvetra.momo.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** PIN cells, the publish and toggle buttons and the underlined rows. */
@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {

    @Test
    public void passwordViewFillsItsCellsUpToItsLength() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PasswordView pin = new PasswordView(a);
        for (int i = 0; i < 7; i++) {
            pin.addChar(String.valueOf(i));
        }
        assertTrue(pin.isFull());
        assertEquals("012345", pin.getText());
        assertEquals(6, Recorder.draw(pin, 360, 60).bitmaps.size());
        pin.deleteLast();
        assertFalse(pin.isFull());
        assertEquals(5, Recorder.draw(pin, 360, 60).bitmaps.size());
        pin.clear();
        assertEquals(0, pin.getLength());
    }

    @Test
    public void publishButtonShowsItsMarkerOnlyWhenSelected() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PublishButton button = new PublishButton(a);
        View triangle = button.findViewById(R.id.iv_triangle);
        button.setSelected(true);
        assertEquals(View.VISIBLE, triangle.getVisibility());
        button.setSelected(false);
        assertEquals(View.GONE, triangle.getVisibility());
    }

    @Test
    public void toggleButtonSwapsStateOnClickUnlessVetoed() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ToggleImageButton toggle = new ToggleImageButton(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tib_checkedText, "on")
                .addAttribute(R.attr.tib_uncheckedText, "off").build());
        TextView text = toggle.findViewById(R.id.toggle_text);
        assertEquals("off", text.getText().toString());
        List<Boolean> heard = new ArrayList<>();
        toggle.setOnToggleListener((v, checked) -> heard.add(checked));
        toggle.performClick();
        assertEquals("on", text.getText().toString());
        toggle.setOnPreToggleListener((v, current) -> false);
        toggle.performClick();
        assertEquals(List.of(true), heard);
        toggle.setChecked(false, true);
        assertEquals("off", text.getText().toString());
        assertEquals(List.of(true, false), heard);
        assertThrows(IllegalStateException.class, () -> toggle.setOnClickListener(v -> { }));
    }

    @Test
    public void underlinedRowsShowIconOnlyWhenSetAndEditTextTakesTheText() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UnderlineTextView label = new UnderlineTextView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ultv_text, "Name")
                .addAttribute(R.attr.ultv_icon, "@drawable/ic_password_mark").build());
        assertEquals("Name", label.getText().toString());
        assertEquals(View.VISIBLE, label.getIconView().getVisibility());
        assertEquals(View.VISIBLE, label.findViewById(R.id.underline_view_dividingline).getVisibility());
        label.setIconImageResource(0);
        assertEquals(View.GONE, label.getIconView().getVisibility());

        UnderlineEditText input = new UnderlineEditText(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ultv_hint, "type here").build());
        assertEquals(3, input.getChildCount());
        assertEquals("type here", input.getEditText().getHint().toString());
        input.getEditText().setText("typed");
        assertEquals("typed", input.getText().toString());
        assertEquals(View.GONE, input.getIconView().getVisibility());
    }
}
