/*
 * Binds one album media entry into an AlbumItemLayout. onBind reads the Photo, the
 * VideoInfoTransBean and the AlbumView selector, and folds gif, type, choose, count and temp-path
 * checks into one bit set for setMediaState. If details are on, it then sets the video duration
 * and loads a square thumbnail. The holder factory applies the bean's selection colors once per
 * created holder.
 */
package com.talvetra.momo.album.model;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.talvetra.framework.cement.CementAdapter;
import com.talvetra.framework.cement.CementModel;
import com.talvetra.framework.cement.CementViewHolder;
import com.talvetra.momo.R;
import com.talvetra.momo.album.selection.AlbumView;
import com.talvetra.momo.album.view.widget.AlbumItemLayout;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.multpic.entity.Photo;

/**
 * 相册每个图片的Item
 */
public class PhotoItem extends CementModel<PhotoItem.PhotoHolder> {

    private Photo photo;
    private boolean showDetails;
    private int thumbSize;

    private AlbumView selector;
    private VideoInfoTransBean transBean;

    private int position;

    public PhotoItem(AlbumView selector, VideoInfoTransBean transBean, Photo photo, boolean showDetails, int thumbSize, int position) {
        this.transBean = transBean;
        this.showDetails = showDetails;
        this.thumbSize = thumbSize;
        this.selector = selector;
        this.photo = photo;
        this.position = position;
    }

    @Override
    public void onBind(PhotoHolder holder) {
        super.onBind(holder);

        // A null photo returns before any view is touched, so the layout keeps its previous state.
        if (photo == null) {
            return;
        }

        // transBean must be non-null here; gif is 4 only when the bean allows gif and the mime
        // type is gif, otherwise 8.
        boolean isContainGif = transBean.supportGif && Photo.isGif(photo.mimeType);
        int gif = isContainGif ? 4 : 8;
        int type = photo.type;

        // Choose mode 1 or 3, and type 2 photos, get 16 without asking the selector; the rest get
        // 32 when selected and 64 when not.
        int choose;
        if (transBean.chooseMode == 1) {
            choose = 16;
        } else if (transBean.chooseMode == 3) {
            choose = 16;
        } else if (photo.type == 2) {
            choose = 16;
        } else {
            choose = selector.isPhotoSelected(photo) ? 32 : 64;
        }

        // Stays 256 unless the count is 1 and this is type 2, or the count is 2 and this is type
        // 1, which give 128.
        int photoNumber = 256;
        int photoCount = selector.getPhotoCount();
        if (photoCount == 1) {
            if (photo.type == 2) {
                photoNumber = 128;
            }
        } else if (photoCount == 2) {
            if (photo.type == 1) {
                photoNumber = 128;
            }
        }

        // 1024 only when tempPath is non-empty and equal to path. Example: an unselected non-gif
        // type 1 photo, chooseMode 0, count 0 and no tempPath give 8|1|64|256|512 = 841.
        int showTempPhoto = 512;
        if (!TextUtils.isEmpty(photo.tempPath) && TextUtils.equals(photo.path, photo.tempPath)) {
            showTempPhoto = 1024;
        }

        // 组合各状态标志位交给布局
        holder.itemLayout.setMediaState(gif | type | choose | photoNumber | showTempPhoto);

        // Only selected photos set the number; an index of 0 or less shows an empty string, and
        // unselected photos are not cleared here.
        if (selector != null && selector.isPhotoSelected(photo)) {
            int index = selector.getPhotoIndex(photo);
            holder.itemLayout.setTextNumber(index > 0 ? index + "" : "");
        }

        if (!showDetails) {
            return;
        }

        // TextUtils.equals treats two nulls as equal, so a photo with no tempPath and no path
        // still uses thumbPath when one is set.
        boolean showTemp = TextUtils.equals(photo.tempPath, photo.path) && !TextUtils.isEmpty(photo.thumbPath);

        String path;
        if (photo.type == 2) {
            // Milliseconds become seconds first, e.g. 65000 gives 65 and shows 01:05.
            holder.itemLayout.setDuration(DateUtils.formatElapsedTime(photo.duration / 1000));
            // Type 2 never falls back to path, so an empty tempPath is passed on to loadImage.
            path = showTemp ? photo.thumbPath : photo.tempPath;
        } else {
            if (showTemp) {
                path = photo.thumbPath;
            } else {
                path = TextUtils.isEmpty(photo.tempPath) ? photo.path : photo.tempPath;
            }
        }

        holder.itemLayout.loadImage(path, thumbSize, thumbSize);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_multimedia;
    }

    @Override
    public CementAdapter.ViewHolderCreator<PhotoHolder> createHolderFactory() {
        return new CementAdapter.ViewHolderCreator<PhotoHolder>() {
            @Override
            public PhotoHolder create(View view) {
                PhotoHolder holder = new PhotoHolder(view);

                // A color of 0 keeps the layout's default.
                if (transBean.selectedBgColor != 0) {
                    holder.itemLayout.selectView.setBgColorSelected(transBean.selectedBgColor);
                }
                if (transBean.unselectedBgColor != 0) {
                    holder.itemLayout.selectView.setBgColorUnSelected(transBean.unselectedBgColor);
                }
                if (transBean.selectTextColor != 0) {
                    holder.itemLayout.selectView.setTextColor(transBean.selectTextColor);
                }
                return holder;
            }
        };
    }

    public int getPosition() {
        return position;
    }

    public Photo getPhoto() {
        return photo;
    }

    public static class PhotoHolder extends CementViewHolder {

        public final AlbumItemLayout itemLayout;

        public PhotoHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
