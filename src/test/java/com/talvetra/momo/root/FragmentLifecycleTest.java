package com.talvetra.momo.root;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.FeedUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every fragment's lifecycle reaches FragmentLifecycleLogger; the feed URLs come from their config. */
@RunWith(RobolectricTestRunner.class)
public class FragmentLifecycleTest {

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fragmentLifecycleIsLoggedAndTimed() {
        KV.saveValue("key_test_mode", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();

        assertTrue(logged("FragmentLifecycle", "onFragmentCreate : Fragment" + fragment.hashCode()));
        assertTrue(logged("FragmentLifecycle", "androidx.fragment.app.Fragment@" + fragment.hashCode() + " : onFragmentVisibleResume"));
        assertTrue(logged("PageSpeed", "androidx.fragment.app.Fragment shown in "));
        assertEquals("androidx.fragment.app.Fragment", KV.getString("KEY_CURRENT_FRAGMENT", ""));

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(logged("FragmentLifecycle", "androidx.fragment.app.Fragment@" + fragment.hashCode() + " : onFragmentPause"));
    }

    @Test
    public void feedUrlsFollowTheirConfig() {
        KV.saveValue("FeedLuaUrlConfigV2_nearbyFeedListUrl", "https://m.app.example/feed/nearby?v=1");
        assertEquals("https://m.app.example/feed/nearby?v=1", FeedUrls.getNearbyFeedListUrl());
        KV.saveValue("FeedLuaUrlConfigV2_nearbyFeedListUrl", "https://m.app.example/feed/nearby?v=2");
        assertEquals("https://m.app.example/feed/nearby?v=2", FeedUrls.getNearbyFeedListUrl());
        assertEquals("", FeedUrls.getFollowFeedUrl());
    }
}
