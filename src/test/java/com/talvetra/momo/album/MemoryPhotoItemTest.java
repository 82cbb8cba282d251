package com.talvetra.momo.album;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.framework.cement.SimpleCementAdapter;
import com.talvetra.momo.R;
import com.talvetra.momo.album.model.MemoryPhotoItemModel;
import com.talvetra.momo.album.view.widget.BannerPhotoZoomView;
import com.talvetra.momo.android.view.tips.TipManager;
import com.talvetra.momo.apng.ApngFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A4: the memories banner tile in the album grid, with its "new memories" tip. */
@RunWith(RobolectricTestRunner.class)
public class MemoryPhotoItemTest {

    private String image(Activity activity, String name) throws Exception {
        return ApngFiles.write(activity.getFilesDir(), name).getPath();
    }

    @Test
    public void bannerSwitchesImagesAndTheTipShowsOnce() throws Exception {
        // the banner animates for ever: frames only come when the test moves the clock
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        SimpleCementAdapter adapter = new SimpleCementAdapter();
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        adapter.updateDataList(Collections.singletonList(
                new MemoryPhotoItemModel(Arrays.asList(image(activity, "a.png"), image(activity, "b.png"), image(activity, "c.png")), true, activity)));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View tile = grid.getChildAt(0);
        BannerPhotoZoomView banner = tile.findViewById(R.id.banner_icon);
        View memoryIcon = tile.findViewById(R.id.banner_memory_icon);
        // the first image shows at once, the second after a second
        assertEquals(1, banner.getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(TipManager.get(activity).isTipShowing(memoryIcon));
        assertEquals(1, banner.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, banner.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2, banner.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(2, banner.getChildCount());

        // The tile goes: its holder is recycled, the model unbinds it and the banner stops switching.
        adapter.clearData();
        grid.layout(0, 0, 1080, 1920);
        assertEquals(0, grid.getChildCount());
        View last = banner.getChildAt(banner.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(last, banner.getChildAt(banner.getChildCount() - 1));
    }
}
