package com.talvetra.momo.album;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.momo.R;
import com.talvetra.momo.album.model.AlbumDirectory;
import com.talvetra.momo.album.view.widget.AlbumDirectoryPopup;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.multpic.entity.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A7: the album drop-down, its rows (dark theme) and its mask. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDirectoryPopupTest {

    private AlbumDirectory dir(String id, String name, int count, boolean chosen) {
        AlbumDirectory d = new AlbumDirectory();
        d.setId(id);
        d.setName(name);
        d.setChoose(chosen);
        for (int i = 0; i < count; i++) {
            d.getMedias().add(new Photo());
        }
        return d;
    }

    @Test
    public void listsDirectoriesAndReportsTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View anchor = new View(activity);
        content.addView(anchor, new FrameLayout.LayoutParams(300, 100));
        activity.setContentView(content);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        int windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews().size();

        VideoInfoTransBean transBean = new VideoInfoTransBean();
        transBean.themeType = 1;
        AlbumDirectoryPopup popup = new AlbumDirectoryPopup(activity, anchor, transBean);
        assertEquals(windows + 1, ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews().size());
        final List<Object> chosen = new ArrayList<>();
        popup.setListener(new AlbumDirectoryPopup.OnDirectorySelectListener() {
            @Override
            public void onDirectorySelected(int index, AlbumDirectory directory) {
                chosen.add(index);
                chosen.add(directory);
            }
        });
        List<AlbumDirectory> dirs = Arrays.asList(dir("ALL", "相册", 3, true), dir("视频", "视频", 2, false), dir("7", "Camera", 1, false));
        popup.setDirectories(dirs);
        View container = popup.getContentView().findViewById(R.id.recycler_layout);
        assertEquals(3 * activity.getResources().getDimensionPixelSize(R.dimen.album_menu_item_height)
                + Math.round(10 * activity.getResources().getDisplayMetrics().density), container.getLayoutParams().height);
        popup.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());

        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_view);
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("相册", ((TextView) first.findViewById(R.id.diretory_name)).getText().toString());
        assertEquals(activity.getColor(R.color.white), ((TextView) first.findViewById(R.id.diretory_name)).getCurrentTextColor());
        assertEquals("3张", ((TextView) first.findViewById(R.id.image_count)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_choose).getVisibility());
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.image_count)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_choose).getVisibility());
        list.getChildAt(2).performClick();
        assertEquals(2, chosen.get(0));
        assertSame(dirs.get(2), chosen.get(1));

        View mask = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews().get(windows).findViewById(R.id.mask);
        // back on the mask takes the mask away; the drop-down itself stays, and closes after
        assertTrue(mask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(windows + 1, ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews().size());
        popup.dismiss();
        assertFalse(popup.isShowing());
    }
}
