/*
 * Shows the fixed capture cell of the album grid from item_layout_multimedia_takephoto. It has no
 * onBind, so the only per-item choice is the theme, read when the factory builds a holder.
 */
package com.talvetra.momo.album.model;

import android.view.View;

import com.talvetra.framework.cement.CementAdapter;
import com.talvetra.framework.cement.CementModel;
import com.talvetra.framework.cement.CementViewHolder;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;

/**
 * 相册界面 - 拍摄视频或者照片的item
 */
public class TakePhotoItem extends CementModel<TakePhotoItem.TakePhotoHolder> {

    private int theme;

    public TakePhotoItem() {
        this.theme = 0;
    }

    public TakePhotoItem(int theme) {
        this.theme = theme;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_multimedia_takephoto;
    }

    @Override
    public CementAdapter.ViewHolderCreator<TakePhotoHolder> createHolderFactory() {
        return new CementAdapter.ViewHolderCreator<TakePhotoHolder>() {
            @Override
            public TakePhotoHolder create(View view) {
                TakePhotoHolder holder = new TakePhotoHolder(view);

                // Theme 1 swaps in the dark background; any other value keeps the layout's.
                if (theme == 1) {
                    holder.itemView.setBackground(DensityUtils.getDrawable(R.drawable.bg_album_item_dark));
                }
                return holder;
            }
        };
    }

    public static class TakePhotoHolder extends CementViewHolder {

        /**
         * Holds the child found by R.id.item_layout, not the view passed to the constructor.
         */
        public final View itemView;

        public TakePhotoHolder(View view) {
            super(view);
            itemView = view.findViewById(R.id.item_layout);
        }
    }
}
