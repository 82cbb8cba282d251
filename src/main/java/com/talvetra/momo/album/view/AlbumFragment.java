package com.talvetra.momo.album.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.framework.cement.CementAdapter;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.R;
import com.talvetra.momo.album.model.PhotoItem;
import com.talvetra.momo.album.scan.AlbumScanner;
import com.talvetra.momo.album.scan.PairCallback;
import com.talvetra.momo.album.scan.ScanResult;
import com.talvetra.momo.album.selection.AlbumPresenter;
import com.talvetra.momo.album.selection.AlbumView;
import com.talvetra.momo.album.selection.BasePresenter;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.multpic.MultiPicManager;
import com.talvetra.momo.multpic.entity.Photo;
import com.talvetra.momo.video.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: scans the media store (or takes the last loaded scan), shows the chosen
 * directory's cells through AlbumPresenter, and picks photos by their cells.
 */
public class AlbumFragment extends Fragment implements AlbumView<AlbumFragment> {
    private VideoInfoTransBean transBean = new VideoInfoTransBean();
    private AlbumPresenter presenter;
    private AlbumScanner scanner;
    private RecyclerView recyclerView;
    private ViewGroup headerContainer;
    private View emptyView;
    private View loadingView;
    private TextView selectedCountView;
    private PopupWindow.OnDismissListener dismissListener;
    private final List<Video> videos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_album, container, false);
        recyclerView = root.findViewById(R.id.album_recycler_view);
        headerContainer = root.findViewById(R.id.album_header_container);
        emptyView = root.findViewById(R.id.album_empty_view);
        loadingView = root.findViewById(R.id.album_loading);
        selectedCountView = root.findViewById(R.id.album_selected_count);
        presenter = new AlbumPresenter(this, transBean);
        final CementAdapter adapter = presenter.getGridAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), BasePresenter.SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getModel(position).a(BasePresenter.SPAN_COUNT, position, adapter.getItemCount());
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((itemView, holder, viewType, model) -> {
            if (model instanceof PhotoItem && isMultiSelectMode()) {
                Photo photo = ((PhotoItem) model).getPhoto();
                setPhotoChecked(photo, !isPhotoSelected(photo));
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onCreate();
        showLoading();
        ScanResult loaded = MultiPicManager.scanResult;
        if (loaded != null && loaded.loaded) {
            onMediaLoaded(loaded);
            return;
        }
        scanner = new AlbumScanner(transBean, 0, requireActivity(), new PairCallback() {
            @Override
            public void onPairChanged(ScanResult all, ScanResult page) {
                onMediaPageLoaded(all, page);
            }
        });
        scanner.startLoader();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scanner != null) {
            scanner.cancel();
        }
        presenter.onDestroy();
    }

    public AlbumPresenter getPresenter() {
        return presenter;
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public AlbumFragment getFragment() {
        return this;
    }

    @Override
    public void setPanelAlpha(float alpha) {
        if (getView() != null) {
            getView().setAlpha(alpha);
        }
    }

    @Override
    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onMediaLoaded(ScanResult result) {
        dismissLoading();
        presenter.onMediaLoaded(result);
    }

    @Override
    public void onMediaPageLoaded(ScanResult scanResult, ScanResult each) {
        dismissLoading();
        presenter.onMediaPageLoaded(scanResult, each);
    }

    @Override
    public void setTransBean(VideoInfoTransBean transBean) {
        this.transBean = transBean;
    }

    @Override
    public void addPhoto(Photo photo) {
        setPhotoChecked(photo, true);
    }

    @Override
    public void setPhotoChecked(Photo photo, boolean checked) {
        presenter.setPhotoChecked(photo, checked);
        getSelectedPhotos();
    }

    @Override
    public void addVideo(Video video) {
        videos.add(video);
    }

    @Override
    public void showMessage(String message) {
        Toaster.show(message);
    }

    @Override
    public void setPhotos(List<Photo> photos) {
        presenter.setPhotos(photos);
        getSelectedPhotos();
        refreshList();
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismissLoading() {
        setLoadingVisible(false);
    }

    @Override
    public void setSelectedCount(int count) {
        selectedCountView.setText(String.valueOf(count));
        selectedCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeVideo(Video video) {
        videos.remove(video);
    }

    @Override
    public boolean isPhotoSelected(Photo photo) {
        return presenter.indexOfPhoto(photo) > 0;
    }

    @Override
    public int getPhotoIndex(Photo photo) {
        return presenter.indexOfPhoto(photo);
    }

    @Override
    public void refreshList() {
        presenter.refreshList();
    }

    @Override
    public void selectVideo(Video video) {
        videos.clear();
        videos.add(video);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void clearItems() {
        presenter.getGridAdapter().clearData();
    }

    /** Choose modes 1 and 3 pick no photos in the grid. */
    @Override
    public boolean isMultiSelectMode() {
        return transBean.chooseMode != 1 && transBean.chooseMode != 3;
    }

    @Override
    public void notifyDataChanged() {
        presenter.getGridAdapter().notifyDataSetChanged();
    }

    @Override
    public void showLoadingView() {
        setLoadingVisible(true);
    }

    /** Shows how many photos are picked. */
    @Override
    public void getSelectedPhotos() {
        setSelectedCount(getPhotoCount());
    }

    @Override
    public void updateAdapter() {
        notifyDataChanged();
    }

    @Override
    public int getPhotoCount() {
        return presenter.getSelectedPhotos().size();
    }

    @Override
    public void onDataSetChanged() {
        notifyDataChanged();
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public void onBackPressed() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
