/*
 * View contract that the album presenter drives: it exposes the hosting fragment, shows loading
 * and empty states, refreshes the list and answers selection questions. The type parameter is the
 * fragment type that getFragment returns; AlbumPresenter uses it with AlbumFragment.
 */
package com.talvetra.momo.album.selection;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.talvetra.momo.album.scan.ScanResult;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.multpic.entity.Photo;
import com.talvetra.momo.video.model.Video;

import java.util.List;

public interface AlbumView<T extends Fragment> {

    /**
     * AlbumPresenter reads this fragment's activity to find the recommend loader, both when
     * registering its callback and when clearing it.
     */
    T getFragment();

    void setPanelAlpha(float alpha);

    void addHeaderView(View view);

    void setOnDismissListener(PopupWindow.OnDismissListener listener);

    void onMediaLoaded(ScanResult result);

    void onMediaPageLoaded(ScanResult scanResult, ScanResult each);

    void setTransBean(VideoInfoTransBean transBean);

    void addPhoto(Photo photo);

    void setPhotoChecked(Photo photo, boolean checked);

    void addVideo(Video video);

    void showMessage(String message);

    void setPhotos(List<Photo> photos);

    void setLoadingVisible(boolean visible);

    void dismissLoading();

    void setSelectedCount(int count);

    void removeVideo(Video video);

    boolean isPhotoSelected(Photo photo);

    int getPhotoIndex(Photo photo);

    void refreshList();

    void selectVideo(Video video);

    void showEmptyView();

    void hideEmptyView();

    void clearItems();

    boolean isMultiSelectMode();

    void notifyDataChanged();

    void showLoadingView();

    void getSelectedPhotos();

    void updateAdapter();

    int getPhotoCount();

    void onDataSetChanged();

    void showLoading();

    void onBackPressed();
}
