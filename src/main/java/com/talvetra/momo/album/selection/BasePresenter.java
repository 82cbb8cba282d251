package com.talvetra.momo.album.selection;

import android.app.Activity;

import com.talvetra.framework.cement.CementAdapter;
import com.talvetra.framework.cement.CementModel;
import com.talvetra.framework.cement.SimpleCementAdapter;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.album.model.AlbumDirectory;
import com.talvetra.momo.album.model.PhotoItem;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.multpic.entity.Photo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The album grid's presenter: one adapter (headers, then the shown directory's cells), the picked
 * photos, the cells built per directory (kept until the directories are loaded again), the pages of
 * a scan appended as they come, and the photos picked before the album opened.
 */
public abstract class BasePresenter implements AlbumDataView {
    /** Columns of the grid. */
    public static final int SPAN_COUNT = 3;

    protected final AlbumView view;
    /** The view that answers for the picks in the cells. */
    protected final AlbumView selector;
    protected final VideoInfoTransBean bean;
    protected final CementAdapter adapter = new SimpleCementAdapter();
    protected final List<Photo> selectedPhotos = new ArrayList<>();
    protected final Map<AlbumDirectory, List<CementModel<?>>> directoryItemCache = new HashMap<>();
    protected List<AlbumDirectory> directories;
    /** Cells in the grid that are not media (headers, tiles). */
    protected int extraItemCount;
    /** Cells load their thumbnails. */
    protected boolean showDetails = true;
    protected boolean initialLoaded;
    protected final int thumbSize = DensityUtils.getScreenWidth() / SPAN_COUNT;
    private AlbumDirectory currentDirectory;

    protected BasePresenter(AlbumView view, VideoInfoTransBean bean) {
        this.view = view;
        this.selector = view;
        this.bean = bean;
    }

    public CementAdapter getGridAdapter() {
        return adapter;
    }

    protected Activity getActivity() {
        return view.getFragment().getActivity();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        directoryItemCache.clear();
    }

    @Override
    public void showEmptyView() {
        view.showEmptyView();
    }

    /** Hook: puts the cells that lead a directory's first page into result. */
    protected void appendQuickPhotoItem(List<CementModel<?>> result, AlbumDirectory directory, int recommendIndex) {
    }

    /** Hook: puts the memories tile of the given images into result. */
    protected void appendMemoryItem(List<CementModel<?>> result, List<String> paths, boolean fillCache) {
    }

    /** Shows a whole scan: the first directory, its cells built anew; showImage loads thumbnails. */
    protected void onDirectoriesLoaded(List<AlbumDirectory> directories, boolean showImage) {
        this.directories = directories;
        showDetails = showImage;
        directoryItemCache.clear();
        extraItemCount = 0;
        currentDirectory = directories == null || directories.isEmpty() ? null : directories.get(0);
        refreshList();
    }

    /**
     * Appends one page of a scan to the shown directory (the first one until another is chosen):
     * the hook's leading cells on the first page, then the page's media that the hook didn't show.
     */
    protected void onDirectoriesAppended(List<AlbumDirectory> all, List<AlbumDirectory> page, int recommendIndex) {
        directories = all;
        if (currentDirectory == null && all != null && !all.isEmpty()) {
            currentDirectory = all.get(0);
        }
        int index = page == null || currentDirectory == null ? -1 : page.indexOf(currentDirectory);
        if (index < 0) {
            return;
        }
        AlbumDirectory pageDirectory = page.get(index);
        List<CementModel<?>> result = directoryItemCache.get(currentDirectory);
        if (result == null) {
            result = new CopyOnWriteArrayList<>();
            directoryItemCache.put(currentDirectory, result);
        }
        int start = result.size();
        int photoCount = countPhotos(result);
        appendQuickPhotoItem(result, pageDirectory, recommendIndex);
        List<Photo> medias = pageDirectory.getMedias();
        for (int i = countPhotos(result) - photoCount; i < medias.size(); i++) {
            Photo photo = medias.get(i);
            Photo selected = findSelectedPhoto(photo);
            if (selected != null) {
                photo.isCheck = true;
                photo.isAlbumCheck = true;
                photo.isOriginal = selected.isOriginal;
            }
            result.add(new PhotoItem(selector, bean, photo, showDetails, thumbSize, countPhotos(result)));
        }
        adapter.addDataList(new ArrayList<>(result.subList(start, result.size())));
    }

    private static int countPhotos(List<CementModel<?>> items) {
        int count = 0;
        for (CementModel<?> item : items) {
            if (item instanceof PhotoItem) {
                count++;
            }
        }
        return count;
    }

    /** The cells of the shown directory. */
    protected List<CementModel<?>> getItems() {
        return currentDirectory == null ? new ArrayList<>() : buildItems(currentDirectory);
    }

    /** All media of the scan ("all" is the first directory). */
    protected List<Photo> getPhotos() {
        return directories == null || directories.isEmpty() ? new ArrayList<>() : directories.get(0).getMedias();
    }

    /** Picks the given photos in place of the picked ones. */
    public void setPhotos(List<Photo> photos) {
        selectedPhotos.clear();
        for (Photo photo : photos) {
            photo.isCheck = true;
            photo.isAlbumCheck = true;
            selectedPhotos.add(photo);
        }
    }

    public List<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    /** Picks or drops a photo; the cells redraw their numbers. */
    public void setPhotoChecked(Photo photo, boolean checked) {
        photo.isCheck = checked;
        photo.isAlbumCheck = checked;
        Photo selected = findSelectedPhoto(photo);
        if (checked && selected == null) {
            selectedPhotos.add(photo);
        } else if (!checked && selected != null) {
            selectedPhotos.remove(selected);
        }
        adapter.notifyDataSetChanged();
    }

    /** The picked object of the same media, or null. */
    protected Photo findSelectedPhoto(Photo photo) {
        int index = selectedPhotos.indexOf(photo);
        return index < 0 ? null : selectedPhotos.get(index);
    }
}
