/*
 * Album data callbacks: buildItems turns one directory into grid models, and onPhotosLoaded
 * delivers photos together with a refresh flag.
 */
package com.talvetra.momo.album.selection;

import com.talvetra.framework.cement.CementModel;
import com.talvetra.momo.album.model.AlbumDirectory;
import com.talvetra.momo.moment.presenter.album.AlbumContract.PresenterCallback;
import com.talvetra.momo.multpic.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public interface AlbumDataView extends PresenterCallback {

    List<CementModel<?>> buildItems(AlbumDirectory directory);

    void onPhotosLoaded(ArrayList<Photo> photos, boolean refreshOnly);
}
