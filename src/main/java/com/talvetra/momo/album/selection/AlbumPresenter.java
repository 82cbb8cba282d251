/*
 * Builds the grid models for an album picker and keeps photo selection in step with them. For the
 * directory with id "ALL", up to recommendCount leading photos form a recommended block under a
 * place header, followed by a second header, the take-photo item and the remaining photos. Other
 * directories get the take-photo item first and then their photos. Built lists are cached per
 * directory, and each buildItems call also replays the recommendation headers produced by a
 * RecommendLoader callback, which onCreate registers and onDestroy removes.
 */
package com.talvetra.momo.album.selection;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.cement.CementModel;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.StringHelper;
import com.talvetra.mmutil.app.AppEnv;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.album.model.AlbumDirectory;
import com.talvetra.momo.album.model.AlbumRecommendItemModel;
import com.talvetra.momo.album.model.DirectoryTextItem;
import com.talvetra.momo.album.model.MemoryPhotoItemModel;
import com.talvetra.momo.album.model.PhotoItem;
import com.talvetra.momo.album.model.TakePhotoItem;
import com.talvetra.momo.album.scan.RecommendLoader;
import com.talvetra.momo.album.scan.ScanResult;
import com.talvetra.momo.album.view.AlbumFragment;
import com.talvetra.momo.album.view.widget.BannerPhotoZoomView;
import com.talvetra.momo.moment.activity.VideoRecordAndEditActivity;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.multpic.MultiPicManager;
import com.talvetra.momo.multpic.entity.LatLonPhotoList;
import com.talvetra.momo.multpic.entity.Photo;
import com.talvetra.momo.service.bean.user.AlbumRecommendBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 相册加载封装，含封面以及照片数据
 */
public class AlbumPresenter extends BasePresenter {

    /**
     * Count of leading photos in the "ALL" directory that form the recommended block; it is taken
     * from the scan result before lists are built.
     */
    private int recommendCount;
    /**
     * Created once from the first non-empty path list and then reused. The contains checks keep it
     * from appearing twice in one list.
     */
    private MemoryPhotoItemModel recommendItem;
    /**
     * Last header list built from recommendation beans; buildItems replays it into the adapter
     * headers.
     */
    private List<CementModel<?>> gridItems;


    public AlbumPresenter(AlbumView<AlbumFragment> view, VideoInfoTransBean transBean) {
        super(view, transBean);
    }

    /**
     * 处理推荐封面
     *
     * @param recommendList
     */
    private List<CementModel<?>> buildRecommendItems(List<AlbumRecommendBean> recommendList) {

        if (recommendList == null) {
            return null;
        }
        // Replaces the previous header list, so the latest beans win: one text header, one model
        // per bean, then a second text header.
        gridItems = new ArrayList<>();
        gridItems.add(new DirectoryTextItem("推荐(包含历史照片)", DensityUtils.dpToPx(7.5f), DensityUtils.dpToPx(12f), true));
        for (AlbumRecommendBean item : recommendList) {
            gridItems.add(new AlbumRecommendItemModel(item));
        }
        gridItems.add(new DirectoryTextItem("手机相册", DensityUtils.dpToPx(20.5f), DensityUtils.dpToPx(12f), true));

        return gridItems;
    }


    private void refreshRecommendItems(final List<CementModel<?>> gridItems) {

        if (gridItems == null || gridItems.isEmpty() || getGridAdapter() == null) {
            return;
        }

        // Headers are cleared before being re-added, so repeated calls (one per buildItems) do not
        // stack duplicates.
        getGridAdapter().removeAllHeaders();
        for (CementModel<?> item : gridItems) {
            getGridAdapter().addHeader(item);
        }
        if (view != null) {
            view.setLoadingVisible(false);
        }
    }

    @Override
    protected void appendQuickPhotoItem(List<CementModel<?>> result, AlbumDirectory directory, int recommendIndex) {

        //只处理全部照片目录
        if (TextUtils.equals(directory.getId(), "ALL")) {
            List<Photo> photoList = directory.getMedias();
            // recommendIndex is clipped to the photo count: 5 requested with 3 photos gives 3
            // photo items.
            int size = Math.min(recommendIndex, photoList.size());

            // The recommended block is written only at the head of an empty list. extraItemCount
            // rises once for each non-photo item added here; photo items are not counted.
            boolean recommendWritten = recommendIndex > 0 && result.isEmpty();
            if (recommendWritten) {
                LatLonPhotoList latLonPhotoList = MultiPicManager.latLonPhotoList;
                String place = (bean.showSite && latLonPhotoList != null) ? latLonPhotoList.site : "";
                result.add(new DirectoryTextItem(place));
                extraItemCount++;
                for (int i = 0; i < size; i++) {
                    Photo photo = photoList.get(i);
                    //恢复上次相册选择
                    Photo p = findSelectedPhoto(photo);
                    if (p != null) {
                        photo.isAlbumCheck = true;
                        photo.isCheck = true;
                        photo.isOriginal = p.isOriginal;
                    }
                    result.add(new PhotoItem(selector, bean, photo, showDetails, thumbSize, i));
                }
                result.add(new DirectoryTextItem("全部照片"));

                extraItemCount++;
            }

            // The take-photo item is added only to an empty list or right after the recommended
            // block; otherwise it is skipped.
            if (bean.showTakePhoto() && (result.isEmpty() || recommendWritten)) {
                result.add(new TakePhotoItem(bean.takePhotoConfig));
                extraItemCount++;
            }

            if (recommendItem != null && !result.contains(recommendItem)) {
                result.add(recommendItem);
                extraItemCount++;
            }
        }
    }

    @Override
    protected void appendMemoryItem(List<CementModel<?>> result, List<String> paths, boolean fillCache) {
        // The base class runs first; the steps below then place the memory item into this list and
        // into the adapter.
        super.appendMemoryItem(result, paths, fillCache);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        if (recommendItem == null) {
            // Later calls keep this item, so paths passed after the first non-empty list do not
            // change it.
            recommendItem = new MemoryPhotoItemModel(paths, fillCache, getActivity());
        }

        if (result == null || result.isEmpty() || result.contains(recommendItem)) {
            return;
        }
        // Index 1 places the item after a leading take-photo item. The same index is used in
        // result and in the adapter, so the two stay aligned.
        int index = bean.showTakePhoto() ? 1 : 0;
        result.add(index, recommendItem);
        adapter.insertData(index, recommendItem);
        extraItemCount++;
    }

    /**
     * 注册推荐封面的回调
     */
    private void registerVideoListener() {

        // Only the video record and edit screen supplies a RecommendLoader; in other hosts no
        // recommendation headers are built.
        FragmentActivity activity = view.getFragment().getActivity();
        if (activity instanceof VideoRecordAndEditActivity) {
            RecommendLoader recommendLoader = ((VideoRecordAndEditActivity) activity).getRecommendLoader();
            if (recommendLoader != null) {
                recommendLoader.setCallback(new RecommendLoader.LoadCallback() {
                    @Override
                    public void onLoaded(List<AlbumRecommendBean> items) {
                        // Rebuilds and shows the headers, then scrolls the album fragment to the
                        // top.
                        refreshRecommendItems(buildRecommendItems(items));
                        Fragment fragment = view.getFragment();
                        if (fragment instanceof AlbumFragment) {
                            ((AlbumFragment) fragment).scrollToTop();
                        }
                    }
                });
            }
        }
    }


    @Override
    public int indexOfPhoto(Photo photo) {
        // Returns a 1-based position in selectedPhotos, matched by id; 0 means not selected or
        // null input. The third selected photo gives 3.
        int index = 0;
        if (selectedPhotos == null || photo == null) {
            return index;
        }

        for (Photo p : selectedPhotos) {
            index++;
            if (p.id == photo.id) {
                return index;
            }
        }
        return 0;
    }

    @Override
    public List<CementModel<?>> buildItems(AlbumDirectory directory) {
        // Headers are replayed before the cache lookup, so they refresh on cache hits too.
        refreshRecommendItems(gridItems);
        List<CementModel<?>> models = directoryItemCache.get(directory);
        if (models != null) {
            // A cache hit returns the same list instance that was built earlier.
            return models;
        }

        models = buildDirectoryItems(directory);
        directoryItemCache.put(directory, models);
        return models;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadPresetPhotos();
        registerVideoListener();
    }

    @Override
    public void onMediaLoaded(ScanResult scanResult) {
        if (AppEnv.debug) MDLog.e("album_scan", "相册 -> onMultiMediaLoad");
        // Set before onDirectoriesLoaded, because building the "ALL" list reads it.
        recommendCount = scanResult.newPosPhotoLength;
        onDirectoriesLoaded(scanResult.albumDirectories, scanResult.showImage);
    }

    @Override
    public void onMediaPageLoaded(ScanResult first, ScanResult each) {
        // Directories and the recommended count come from first, while each supplies the page that
        // is appended.
        directories = first.albumDirectories;
        recommendCount = first.newPosPhotoLength;

        if (each != null) {
            onDirectoriesAppended(first.albumDirectories, each.albumDirectories, each.newPosPhotoLength);
            //如果扫描完成回调且没数据
            if (each.loaded && getItems().isEmpty()) {
                if (bean.showTakePhoto()) {
                    adapter.addData(new TakePhotoItem(bean.takePhotoConfig));
                }
                showEmptyView();
            }
        }
    }

    @Override
    public void onPhotosLoaded(ArrayList<Photo> photos, boolean refresh) {
        boolean empty = photos == null || photos.isEmpty();
        // The selection is rebuilt from the incoming list on every call, so it is cleared first,
        // even for empty input.
        selectedPhotos.clear();
        // In refresh mode the incoming Photo objects themselves become the selection. An empty
        // list leaves nothing selected and the flags untouched.
        if (refresh) {
            if (empty) {
                return;
            }

            for (Photo photo : photos) {
                if (photo.isCheck) {
                    photo.isAlbumCheck = true;
                    selectedPhotos.add(photo);
                } else {
                    photo.isAlbumCheck = false;
                }
            }
        } else {
            // Otherwise each incoming photo is matched by equals to the presenter's own instance,
            // its state is copied over, and that instance is selected; photos not found are
            // skipped. An empty list clears the check flags on every photo.
            List<Photo> allPhotos = getPhotos();
            if (empty) {
                for (Photo photo : allPhotos) {
                    photo.isCheck = false;
                    photo.isAlbumCheck = false;
                }
            } else {
                int index;
                for (Photo photo : photos) {
                    index = allPhotos.indexOf(photo);
                    if (index < 0) {
                        continue;
                    }
                    Photo p = allPhotos.get(index);
                    p.copyFrom(photo);
                    if (p.isCheck) {
                        p.isAlbumCheck = true;
                        selectedPhotos.add(p);
                    } else {
                        p.isAlbumCheck = false;
                    }
                }
            }
        }
    }

    /**
     * 构建相册目录的列表数据，全部照片目录会先放入推荐的照片
     *
     * @param albumDirectory
     */
    private List<CementModel<?>> buildDirectoryItems(AlbumDirectory albumDirectory) {

        // An empty directory yields only the take-photo item when it is enabled, or else an empty
        // list.
        if (albumDirectory.getMedias().isEmpty()) {
            List<CementModel<?>> gridItems = new CopyOnWriteArrayList<>();
            if (bean.showTakePhoto()) {
                gridItems.add(new TakePhotoItem(bean.takePhotoConfig));
            }
            return gridItems;
        }

        // A copy-on-write list gives iterators a snapshot, so later inserts do not disturb an
        // iteration already in progress.
        List<CementModel<?>> gridItems = new CopyOnWriteArrayList<>();

        if ("ALL".equals(albumDirectory.getId())) {

            // With a recommended block the list starts with the place header; without one, the
            // take-photo item leads.
            if (recommendCount > 0) {
                LatLonPhotoList latLonPhotoList = MultiPicManager.latLonPhotoList;
                String place = (bean.showSite && latLonPhotoList != null) ? latLonPhotoList.site : "";
                gridItems.add(new DirectoryTextItem(place));
            } else if (bean.showTakePhoto()) {
                gridItems.add(new TakePhotoItem(bean.takePhotoConfig));
            }

            // Photos are read from directories.get(0), so the "ALL" directory is expected at index
            // 0 of directories.
            List<Photo> photos = directories.get(0).getMedias();
            for (int i = 0; i < photos.size(); i++) {
                //恢复上次相册选择
                Photo p = findSelectedPhoto(photos.get(i));
                if (p != null) {
                    photos.get(i).isAlbumCheck = true;
                    photos.get(i).isCheck = true;
                    photos.get(i).isOriginal = p.isOriginal;
                }
                gridItems.add(new PhotoItem(selector, bean, photos.get(i), showDetails, thumbSize, i));
                // After the last recommended photo come the second header and the take-photo item.
                // With recommendCount 2 the list is: place header, photo 0, photo 1, header,
                // take-photo, photo 2 and so on. If recommendCount exceeds the photo count, this
                // insert does not happen.
                if (i == recommendCount - 1) {
                    gridItems.add(new DirectoryTextItem("全部照片"));
                    if (bean.showTakePhoto()) {
                        gridItems.add(new TakePhotoItem(bean.takePhotoConfig));
                    }
                }
            }
        } else {
            List<Photo> photos = albumDirectory.getMedias();
            int count = photos.size();
            for (int i = 0; i < count; i++) {
                gridItems.add(new PhotoItem(selector, bean, photos.get(i), showDetails, thumbSize, i));
            }
            //插入
            if (bean.showTakePhoto()) {
                // Other directories put the take-photo item at position 0, ahead of their photos.
                gridItems.add(0, new TakePhotoItem(bean.takePhotoConfig));
            }
        }
        return gridItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callback stops the loader from calling into this presenter after
        // destruction.
        FragmentActivity activity = view.getFragment().getActivity();
        if (activity instanceof VideoRecordAndEditActivity) {
            RecommendLoader recommendLoader = ((VideoRecordAndEditActivity) activity).getRecommendLoader();
            if (recommendLoader != null) {
                recommendLoader.setCallback(null);
            }
        }
        // Tasks under the banner zoom view's tag are cancelled only when a memory item was created
        // and the tag is not empty.
        if (recommendItem != null && StringHelper.isNotEmpty(BannerPhotoZoomView.Companion.getTag())) {
            TaskExecutor.cancelByTag(BannerPhotoZoomView.Companion.getTag());
        }
    }

    @Override
    public void refreshList() {

        if (adapter != null) {
            List<CementModel<?>> items = getItems();
            // An empty list gets the take-photo item when it is enabled; the adapter is then
            // refilled from the list.
            if (items.size() <= 0) {
                if (bean != null && bean.showTakePhoto()) {
                    items.add(new TakePhotoItem(bean.takePhotoConfig));
                    showEmptyView();
                }
            }
            adapter.clearData();
            adapter.addDataList(items);
            if (items.size() <= 0) {
                showEmptyView();
            }
        }
    }

    @Override
    public void showEmptyView() {

        // The empty view is shown only while the adapter holds no items.
        if (adapter.getDataList().isEmpty()) {
            super.showEmptyView();
        }

    }


    public void loadPresetPhotos() {
        if (bean == null) {
            return;
        }

        // Only a non-empty preset list replaces the photos and sets initialLoaded; otherwise both
        // stay as they were.
        if (bean.presetPhotos != null && !bean.presetPhotos.isEmpty()) {
            setPhotos(bean.presetPhotos);
            initialLoaded = true;
        }
    }

}
