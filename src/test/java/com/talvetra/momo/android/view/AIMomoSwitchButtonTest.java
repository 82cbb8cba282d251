package com.talvetra.momo.android.view;

import android.app.Activity;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The switch hands every check change to its AI listener. */
@RunWith(RobolectricTestRunner.class)
public class AIMomoSwitchButtonTest {

    @Test
    public void everyCheckChangeReachesTheAiListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AIMomoSwitchButton button = new AIMomoSwitchButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.msb_switch_width, "50px").build());
        assertEquals(50, button.getSwitchWidth());
        List<Boolean> changes = new ArrayList<>();
        button.setAiOnCheckedChangeListener((b, on) -> changes.add(on));
        button.setChecked(true);
        button.setChecked(false, false);
        button.setChecked(false);
        assertEquals(List.of(true, false), changes);
    }
}
