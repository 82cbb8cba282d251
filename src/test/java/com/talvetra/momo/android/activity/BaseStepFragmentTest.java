package com.talvetra.momo.android.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseStepFragmentTest {

    public static class Host extends BaseStepActivityTest.Steps {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.layout_content);
            setContentView(container);
        }
    }

    public static class Step extends BaseStepFragment {
        int loads;
        int saves;

        @Override
        protected int getLayoutResId() {
            return R.layout.listitem_searchsite;
        }

        @Override
        protected void loadData(Bundle savedInstanceState) {
        }

        @Override
        public void loadData() {
            loads++;
        }

        @Override
        protected void saveData() {
            saves++;
            activity.params.putString("step", "saved");
        }
    }

    @Test
    public void loadsOnResumeAndSavesIntoTheHostOnPause() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Step step = new Step();
        controller.get().getSupportFragmentManager().beginTransaction().add(R.id.layout_content, step).commitNow();
        assertEquals(1, step.loads);
        assertSame(controller.get(), step.activity);
        controller.pause();
        assertEquals(1, step.saves);
        assertEquals("saved", controller.get().params.getString("step"));
    }
}
