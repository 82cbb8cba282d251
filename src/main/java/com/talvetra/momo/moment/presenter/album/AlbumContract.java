package com.talvetra.momo.moment.presenter.album;

import com.talvetra.momo.album.scan.ScanResult;
import com.talvetra.momo.multpic.entity.Photo;

/** What the album screen and its grid presenter say to each other. */
public interface AlbumContract {
    /** The presenter's side: its life, the scan's results and the grid's state. */
    interface PresenterCallback {
        void onCreate();

        void onDestroy();

        void onMediaLoaded(ScanResult scanResult);

        void onMediaPageLoaded(ScanResult first, ScanResult each);

        void refreshList();

        void showEmptyView();

        /** The photo's 1-based number among the picked ones; 0 when it isn't picked. */
        int indexOfPhoto(Photo photo);
    }
}
