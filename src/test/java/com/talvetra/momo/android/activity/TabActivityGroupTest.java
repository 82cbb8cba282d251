package com.talvetra.momo.android.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.talvetra.momo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    public static class FirstTab extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }
    }

    public static class OneTabGroup extends TabActivityGroup {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.tabcontent);
            setContentView(content);
            addTab(FirstTab.class);
        }
    }

    @Test
    public void anAddedTabIsStartedAndShownInTheTabContent() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(RuntimeEnvironment.getApplication(), FirstTab.class));
        // The host's start of an embedded activity asks the SDK sandbox, which Robolectric lacks, only under this flag.
        FeatureFlags flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((name, value) -> false));
        try {
            OneTabGroup group = Robolectric.buildActivity(OneTabGroup.class).setup().get();
            assertEquals(0, group.getCurrentTab());
            assertTrue(group.getLocalActivityManager().getActivity(FirstTab.class.getName()) instanceof FirstTab);
            assertEquals(1, ((FrameLayout) group.findViewById(R.id.tabcontent)).getChildCount());
        } finally {
            ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        }
    }
}
