/*
 * Renders one album directory row in a popup list. onBind loads the directory's cover as a 60dp
 * square, sets the name and media count, and shows the choose icon only for the chosen directory.
 * The position and directory passed in are returned unchanged by the getters for callers handling
 * the row. The bean changes colors only when its themeType is 1.
 */
package com.talvetra.momo.album.view.directory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.imageloader.ImageLoader;
import com.talvetra.framework.cement.CementAdapter;
import com.talvetra.framework.cement.CementModel;
import com.talvetra.framework.cement.CementViewHolder;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.album.model.AlbumDirectory;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;

public class DirectoryItem extends CementModel<DirectoryItem.DirectoryHolder> {

    private AlbumDirectory directory;
    private int position;

    private VideoInfoTransBean transBean;

    public DirectoryItem(int position, AlbumDirectory directory, VideoInfoTransBean transBean) {
        this.directory = directory;
        this.position = position;
        this.transBean = transBean;
    }

    @Override
    public void onBind(DirectoryHolder holder) {
        super.onBind(holder);

        ImageLoader.load(directory.getCoverPath()).imageType(27).width(DensityUtils.dpToPx(60f)).height(DensityUtils.dpToPx(60f)).into(holder.cover);
        // Only themeType 1 (as in AlbumDirectoryPopup) changes the name color and choose icon. A
        // null bean keeps the layout defaults.
        if (transBean != null && transBean.themeType == 1) {
            holder.name.setTextColor(DensityUtils.getColor(R.color.white));
            holder.chooseIcon.setImageDrawable(DensityUtils.getDrawable(R.drawable.ic_album_choose_uni));
        }
        holder.name.setText(directory.getName());

        // A directory whose id equals the literal shown gets the bare count, e.g. 12 medias give
        // 12; others format the count through multpic_directory_count. getMedias must not return
        // null.
        String text;
        if (TextUtils.equals(directory.getId(), "视频")) {
            text = directory.getMedias().size() + "";
        } else {
            text = holder.count.getResources().getString(R.string.multpic_directory_count, directory.getMedias().size());
        }
        holder.count.setText(text);
        // Visibility is set in both branches, so a bound row never keeps another directory's check
        // mark.
        if (directory.isChoose()) {
            holder.chooseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chooseIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_album_directory_item;
    }

    @Override
    public CementAdapter.ViewHolderCreator<DirectoryHolder> createHolderFactory() {
        return new CementAdapter.ViewHolderCreator<DirectoryHolder>() {
            @Override
            public DirectoryHolder create(View view) {
                return new DirectoryHolder(view);
            }
        };
    }

    public AlbumDirectory getDirectory() {
        return directory;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The fields are private, but the enclosing DirectoryItem reads them directly, which Java
     * allows for nested classes.
     */
    public static class DirectoryHolder extends CementViewHolder {

        private ImageView cover;
        private TextView name;
        private TextView count;
        private ImageView chooseIcon;

        public DirectoryHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.diretory_cover);
            name = itemView.findViewById(R.id.diretory_name);
            count = itemView.findViewById(R.id.image_count);
            chooseIcon = itemView.findViewById(R.id.iv_choose);
        }
    }
}
