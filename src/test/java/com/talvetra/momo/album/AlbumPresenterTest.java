package com.talvetra.momo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.framework.cement.CementAdapter;
import com.talvetra.framework.cement.CementModel;
import com.talvetra.momo.R;
import com.talvetra.momo.album.model.AlbumDirectory;
import com.talvetra.momo.album.model.DirectoryTextItem;
import com.talvetra.momo.album.model.PhotoItem;
import com.talvetra.momo.album.model.TakePhotoItem;
import com.talvetra.momo.album.scan.ScanResult;
import com.talvetra.momo.album.view.AlbumFragment;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.multpic.MultiPicManager;
import com.talvetra.momo.multpic.entity.LatLonPhotoList;
import com.talvetra.momo.multpic.entity.Photo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A2: the album grid presenter through the album fragment. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPresenterTest {

    @After
    public void forgetTheScan() {
        MultiPicManager.scanResult = null;
        MultiPicManager.latLonPhotoList = null;
    }

    private static Photo photo(int i) {
        Photo p = new Photo();
        p.id = i;
        p.path = "/sdcard/DCIM/p" + i + ".jpg";
        p.type = i == 1 ? 2 : 1;
        p.duration = i == 1 ? 65000 : 0;
        return p;
    }

    private static ScanResult result(int newPos, boolean loaded, Photo... photos) {
        AlbumDirectory all = new AlbumDirectory();
        all.setId("ALL");
        all.setName("all");
        Collections.addAll(all.getMedias(), photos);
        ScanResult r = new ScanResult();
        r.albumDirectories = new ArrayList<>(List.of(all));
        r.newPosPhotoLength = newPos;
        r.showImage = true;
        r.loaded = loaded;
        return r;
    }

    private static AlbumFragment open(VideoInfoTransBean bean) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlbumFragment fragment = new AlbumFragment();
        fragment.setTransBean(bean);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String describe(CementAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (CementModel<?> m : adapter.getDataList()) {
            out.append(m instanceof PhotoItem ? "p" + ((PhotoItem) m).getPhoto().id
                    : m instanceof TakePhotoItem ? "T" : m instanceof DirectoryTextItem ? "H" : "?").append(' ');
        }
        return out.toString().trim();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    @Test
    public void loadedScanBuildsHeadersCellsTakePhotoTileAndKeepsTheSelection() {
        Photo[] photos = {photo(0), photo(1), photo(2), photo(3), photo(4)};
        MultiPicManager.scanResult = result(2, true, photos);
        MultiPicManager.latLonPhotoList = new LatLonPhotoList();
        MultiPicManager.latLonPhotoList.site = "Park";
        VideoInfoTransBean bean = new VideoInfoTransBean();
        bean.showTakePhoto = true;
        bean.showSite = true;
        bean.presetPhotos = new ArrayList<>(List.of(photo(3)));
        AlbumFragment fragment = open(bean);
        CementAdapter adapter = fragment.getPresenter().getGridAdapter();

        // The place header and the two recent photos, "all photos" and the tile, then the rest.
        assertEquals("H p0 p1 H T p2 p3 p4", describe(adapter));
        assertTrue(photos[3].isCheck && photos[3].isAlbumCheck);
        RecyclerView grid = fragment.getView().findViewById(R.id.album_recycler_view);
        layout(fragment.getView());
        assertEquals("Park", ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("01:05", ((TextView) grid.getChildAt(2).findViewById(R.id.tv_item_duration)).getText().toString());
        // The cell is square and fills its row, so its duration shows.
        View cell = grid.getChildAt(2).findViewById(R.id.item_layout);
        assertEquals(158, cell.getWidth());
        assertEquals(158, cell.getHeight());
        assertEquals(160, grid.getChildAt(2).getHeight());
        // Headers span the three columns; the cells one each.
        assertEquals(0, grid.getChildAt(3).getLeft());
        assertEquals(0, grid.getChildAt(4).getLeft());
        assertTrue(grid.getChildAt(5).getLeft() > 0);

        // Picking p0 makes it the second pick after the preset p3.
        grid.getChildAt(1).performClick();
        assertTrue(photos[0].isCheck);
        assertEquals(2, fragment.getPhotoIndex(photos[0]));
        assertEquals(1, fragment.getPhotoIndex(photos[3]));
        TextView count = fragment.getView().findViewById(R.id.album_selected_count);
        assertEquals("2", count.getText().toString());
        layout(fragment.getView());
        // The redrawn cell carries the "selected" bit.
        assertEquals(R.drawable.album_item_bg_selector_select,
                shadowOf(grid.getChildAt(1).findViewById(R.id.v_item_shadow).getBackground()).getCreatedFromResId());
        grid.getChildAt(1).performClick();
        assertEquals(0, fragment.getPhotoIndex(photos[0]));
    }

    @Test
    public void pagesAppendAfterTheRecentBlockAndAnEmptyScanShowsTheEmptyView() {
        MultiPicManager.scanResult = result(0, true);
        VideoInfoTransBean bean = new VideoInfoTransBean();
        bean.showTakePhoto = true;
        AlbumFragment fragment = open(bean);
        // A loaded empty scan: the tile alone, and the empty view stays hidden because of it.
        assertEquals("T", describe(fragment.getPresenter().getGridAdapter()));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.album_empty_view).getVisibility());

        // A scan without directories: no scanner runs, and the pages come as the scanner hands them on.
        ScanResult none = new ScanResult();
        none.albumDirectories = new ArrayList<>();
        MultiPicManager.scanResult = none;
        fragment = open(bean);
        fragment.clearItems();
        Photo[] photos = {photo(0), photo(1), photo(2), photo(3), photo(4)};
        fragment.onMediaPageLoaded(result(2, false, photos[0], photos[1], photos[2]), result(2, false, photos[0], photos[1], photos[2]));
        fragment.onMediaPageLoaded(result(2, true, photos), result(0, true, photos[3], photos[4]));
        assertEquals("H p0 p1 H T p2 p3 p4", describe(fragment.getPresenter().getGridAdapter()));

        fragment = open(new VideoInfoTransBean());
        fragment.hideEmptyView();
        fragment.onMediaPageLoaded(result(0, true), result(0, true));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.album_empty_view).getVisibility());
    }
}
