package com.talvetra.momo.moment.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvetra.momo.album.scan.RecommendLoader;
import com.talvetra.momo.album.view.AlbumFragment;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;

/**
 * The record-and-album page, here with its album tab: the intent's extras are the caller's options
 * (MomentConstants keys), and the album's recommendations load beside the scan when they ask.
 */
public class VideoRecordAndEditActivity extends FragmentActivity {
    private RecommendLoader recommendLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoInfoTransBean transBean = new VideoInfoTransBean();
        transBean.mode = 1;
        transBean.extraBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        recommendLoader = new RecommendLoader(transBean);
        Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (restored instanceof AlbumFragment) {
            ((AlbumFragment) restored).setTransBean(transBean);
        } else {
            AlbumFragment fragment = new AlbumFragment();
            fragment.setTransBean(transBean);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recommendLoader.cancel();
    }

    public RecommendLoader getRecommendLoader() {
        return recommendLoader;
    }
}
