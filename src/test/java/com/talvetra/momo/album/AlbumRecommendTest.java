package com.talvetra.momo.album;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.framework.cement.CementModel;
import com.talvetra.framework.cement.SimpleCementAdapter;
import com.talvetra.momo.R;
import com.talvetra.momo.album.model.AlbumRecommendItemModel;
import com.talvetra.momo.album.scan.RecommendLoader;
import com.talvetra.momo.moment.mvp.MomentConstants;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.service.bean.user.AlbumRecommendBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3: the server's album recommendations, loaded for the album mode and shown as grid heads. */
@RunWith(RobolectricTestRunner.class)
public class AlbumRecommendTest {
    @Rule public final LocalServerRule server = new LocalServerRule();

    @Test
    public void recommendationsLoadAndShowTheirTags() throws Exception {
        server.addAlbumRecommend("https://img.example/1.jpg", "去年今日", "#ff4e7fff");
        server.addAlbumRecommend("https://img.example/2.jpg", "动态", "not a colour");
        VideoInfoTransBean bean = new VideoInfoTransBean();
        bean.mode = 1;
        bean.extraBundle = new Bundle();
        bean.extraBundle.putBoolean(MomentConstants.KEY_LOAD_ALBUM_RECOMMEND, true);
        RecommendLoader loader = new RecommendLoader(bean);
        final List<List<? extends AlbumRecommendBean>> loaded = new ArrayList<>();
        loader.setCallback(new RecommendLoader.LoadCallback() {
            @Override
            public void onLoaded(List<AlbumRecommendBean> recommends) {
                loaded.add(recommends);
            }
        });
        for (int i = 0; i < 1000 && loaded.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<? extends AlbumRecommendBean> recommends = loaded.get(0);
        assertEquals(2, recommends.size());
        assertEquals("https://img.example/2.jpg", recommends.get(0).thumbUrl);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        SimpleCementAdapter adapter = new SimpleCementAdapter();
        grid.setAdapter(adapter);
        List<CementModel<?>> heads = new ArrayList<>();
        for (AlbumRecommendBean b : recommends) {
            heads.add(new AlbumRecommendItemModel(b));
        }
        adapter.updateDataList(heads);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getChildCount());
        assertEquals("动态", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_source)).getText().toString());
        assertEquals(0x80000000, ((ColorDrawable) grid.getChildAt(0).findViewById(R.id.bg_source).getBackground()).getColor());
        assertEquals(0xff4e7fff, ((ColorDrawable) grid.getChildAt(1).findViewById(R.id.bg_source).getBackground()).getColor());
        assertTrue(loaded.size() == 1);
        loader.cancel();
    }
}
