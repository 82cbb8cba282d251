package com.talvetra.momo.android.activity;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TabActivityGroupTest {

    @Test
    public void withNoTabClassesNoTabIsStartedAndTheIndexIsSaved() {
        ActivityController<TabActivityGroup> controller = Robolectric.buildActivity(TabActivityGroup.class).setup();
        controller.get().setCurrentTab(1);
        assertEquals(-1, controller.get().getCurrentTab());
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertEquals(-1, state.getInt("currentTab"));
    }
}
