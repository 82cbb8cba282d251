package com.talvetra.momo.android.activity;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseStepActivityTest {

    public static class Steps extends BaseStepActivity {
        String name = "";
        String loaded;

        @Override
        public void loadData() {
            loaded = params.getString("name");
        }

        @Override
        protected void saveData() {
            params.putString("name", name);
        }
    }

    @Test
    public void paramsAndStepSurviveAStateSave() {
        ActivityController<Steps> first = Robolectric.buildActivity(Steps.class).setup();
        first.get().name = "step two";
        first.get().setCurrentIndex(2);
        first.pause();
        Bundle state = new Bundle();
        first.saveInstanceState(state);
        first.stop().destroy();

        Steps again = Robolectric.buildActivity(Steps.class).setup(state).get();
        assertEquals("step two", again.loaded);
        assertEquals(2, again.params.getInt("currentIndex"));
    }
}
