/*
 * Renders one media cell in the album grid: a cropped thumbnail with a selection circle, GIF
 * badge, video duration and edit button, sized by the ratio rule of RatioFrameLayout.
 * setMediaState takes one int packed with bit fields and hands it to four updaters, each reading
 * its own mask: bits 0–1, 2–3, 4–6 and 9–10. setDuration and the video updater both change the
 * video shadow, so the order of those calls decides what shows.
 */
package com.talvetra.momo.album.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.request.RequestOptions;
import com.talvetra.framework.imageloader.ImageLoader;
import com.talvetra.momo.AppKit;
import com.talvetra.momo.R;
import com.talvetra.momo.util.StringUtils;

public class AlbumItemLayout extends RatioFrameLayout {
    @NonNull
    public ImageView imageView;
    @NonNull
    public SelectView selectView;
    @NonNull
    private View shadowView;
    @NonNull
    private View videoShadow;
    @NonNull
    private TextView durationText;
    private View editButton;
    private View gifBadge;
    public int mediaState;

    public AlbumItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public AlbumItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Unchecked cast; a view whose type differs from the field it is assigned to fails with
     * ClassCastException at the assignment.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    private <V extends View> V findViewOf(@IdRes int viewId) {
        return (V) findViewById(viewId);
    }

    private void initViews(@NonNull Context context) {
        View.inflate(context, R.layout.item_layout_multimedia_inner, this);

        imageView = findViewOf(R.id.iv_item_image);
        shadowView = findViewOf(R.id.v_item_shadow);
        videoShadow = findViewOf(R.id.v_video_shadow);
        selectView = findViewOf(R.id.iv_item_select);
        gifBadge = findViewOf(R.id.tv_item_gif);
        durationText = findViewOf(R.id.tv_item_duration);
        editButton = findViewOf(R.id.iv_item_edit);

    }

    private void updateVideoViews(int state) {
        // A value of 2 in bits 0–1 shows the duration and hides the plain shadow, leaving the
        // video shadow as setDuration set it. Any other value hides both video views, so
        // setDuration must be called afterwards to bring the video shadow back.
        switch (state & 3) {
            case 2:
                durationText.setVisibility(VISIBLE);
                shadowView.setVisibility(GONE);
                break;
            default:
                videoShadow.setVisibility(GONE);
                durationText.setVisibility(GONE);
                shadowView.setVisibility(VISIBLE);
        }
    }

    private void updateGifVisibility(int state) {
        // A value of 2 in bits 0–1 wins: state 6 gives 6&3 = 2, so the badge stays hidden although
        // 6&12 = 4.
        if ((state & 3) == 2) {
            gifBadge.setVisibility(GONE);
        } else if ((state & 12) == 4) {
            gifBadge.setVisibility(VISIBLE);
        } else
            gifBadge.setVisibility(GONE);
    }

    private void updateSelection(int state) {
        // Bits 4–6: 0x20 marks the cell selected, and 0x10 hides the circle without touching its
        // flag or the cell background. Every other value, 0 included, shows an unselected circle.
        int checkState = state & 0x70;
        switch (checkState) {
            case 0x20:
                selectView.setSelected(true);
                selectView.setVisibility(View.VISIBLE);
                shadowView.setBackgroundResource(R.drawable.album_item_bg_selector_select);
                break;
            case 0x10:
                selectView.setVisibility(View.GONE);
                break;
            default:
                selectView.setSelected(false);
                selectView.setVisibility(View.VISIBLE);
                shadowView.setBackgroundResource(R.drawable.album_item_bg_selector);
        }
    }

    private void updateEditVisibility(int state) {
        int editState = state & 0x600;
        // Only 0x400 in bits 9–10 hides the edit button; 0, 0x200 and 0x600 all show it.
        if (editState != 0x400) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    @NonNull
    public ImageView getImageView() {
        return imageView;
    }

    public void setMediaState(int state) {
        // The raw value stays public in mediaState; all four updaters run in this order on every
        // call, with no check for change.
        this.mediaState = state;
        updateVideoViews(state);
        updateGifVisibility(state);
        updateSelection(state);
        updateEditVisibility(state);
    }

    public void loadImage(String url, int high, int width) {
        // The size is passed as high, then width, in the order the arguments arrive.
        ImageLoader.load(url)
                .imageType(27)
                .placeholder(R.color.chatmeun_item_normal)
                .options(new RequestOptions().centerCrop())
                .size(high, width)
                .into(imageView);
    }

    public void setDuration(String duration) {
        durationText.setText(duration);
        // A non-empty duration adds the play icon on the left and shows the video shadow; an empty
        // one clears both.
        if (StringUtils.isNotEmpty((CharSequence) duration)) {
            Drawable drawable = AppCompatResources.getDrawable(AppKit.getContext(), R.drawable.ic_album_play);
            durationText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            videoShadow.setVisibility(VISIBLE);
        } else {
            durationText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            videoShadow.setVisibility(GONE);
        }
    }

    public void setTextNumber(String text) {
        // SelectView redraws on its own when its text changes.
        selectView.setText(text);
    }

}
