/*
 * Shows up to maxLine rows of maxChildInLine images as a grid measured to its full content height
 * instead of scrolling. setImage stores the URLs, picks a column count from their number and, with
 * a fixed column width, sizes the view; an inner adapter inflates square cells and loads each URL
 * into them. Clicks land on a cover view whose tag is the cell position and are passed with the
 * whole URL array to the registered listener.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.android.adapter.BaseListAdapter;
import com.talvetra.momo.service.bean.ImageLoader;

public class MultiImageView extends GridView implements View.OnClickListener {

    /**
     * maxChildInLine is the most images per row; numColumns, columnWidth and horizontalSpacing
     * mirror what is passed to GridView so this class can read the values back.
     */
    private int maxChildInLine = 3;
    private int numColumns = 3;
    private int maxLine = 3;
    private int columnWidth = 0;
    private int horizontalSpacing = 0;
    private String[] imageUrls = new String[0];
    private OnImageClickListener onClickHandler;
    private ImageAdapter imageAdapter;
    private int placeholderColor;

    public interface OnImageClickListener {
        public void onImageClick(int position, String[] imgs);
    }

    private static class ViewHolder {
        ImageView imageView;
        View coverView;
        ImageLoader imageLoader;
    }

    private class ImageAdapter extends BaseListAdapter<String> {
        /**
         * Cell side used when no column width is set: (width - (columns - 1) * spacing) / columns,
         * so 300px, 3 columns and 6px spacing give 96px.
         */
        int itemSize = 0;

        public ImageAdapter(Context context, int width) {
            super(context);
            this.itemSize = (width - (getNumColumns() - 1) * getHorizontalSpacing()) / getNumColumns();
        }

        @Override
        public int getCount() {
            // Caps the item count: with 3 per line and 3 lines, 10 URLs give 10 / 3 = 3, so 9
            // cells are shown, while 8 URLs give 2 and all 8 are shown.
            if (imageUrls.length / maxChildInLine >= maxLine) {
                return maxLine * maxChildInLine;
            } else {
                return imageUrls.length;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            ViewHolder holder;
            // New cells get a holder with their own image loader and a square size, the set column
            // width when positive and itemSize otherwise; recycled cells reuse their holder.
            if (convertView == null) {
                holder = new ViewHolder();
                itemView = MomoUtils.getLayoutInflater().inflate(R.layout.listitem_view_multiimage, null);
                holder.imageView = (ImageView) itemView.findViewById(R.id.headerwall_iv_header);
                holder.coverView = itemView.findViewById(R.id.headerwall_iv_cover);
                holder.coverView.setOnClickListener(MultiImageView.this);
                ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
                if (getColumnWidth() > 0) {
                    lp.height = getColumnWidth();
                    lp.width = getColumnWidth();
                } else {
                    lp.height = itemSize;
                    lp.width = itemSize;
                }
                holder.imageView.setLayoutParams(lp);
                holder.coverView.setLayoutParams(lp);

                holder.imageView.setBackgroundColor(placeholderColor);
                holder.imageLoader = new ImageLoader();
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageLoader.setImageId(imageUrls[position]);
            // The cover's tag is what onClick reads as the position, so it is set again for
            // recycled cells.
            holder.coverView.setTag(position);
            if (holder.imageLoader != null) {
                com.talvetra.framework.imageloader.ImageLoader.load(holder.imageLoader.getLoadImageId()).imageType(31).into(holder.imageView);
            }
            return itemView;
        }
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiImageView);
        // Styleable index 2 gives the column count, 0 the column width and 1 the spacing, each
        // defaulting to the current field; vertical spacing copies the horizontal one.
        setNumColumns(a.getInteger(2, maxChildInLine));
        setColumnWidth(a.getDimensionPixelSize(0, columnWidth));
        setHorizontalSpacing(a.getDimensionPixelSize(1, horizontalSpacing));
        setVerticalSpacing(getHorizontalSpacing());
        a.recycle();
        placeholderColor = context.getResources().getColor(R.color.bg_default_image);
        setSelector(R.drawable.selector_multi_imageview);

    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void onClick(View v) {
        if (onClickHandler != null) {
            // Relies on the Integer tag set on the cover view in getView.
            int postion = (Integer) v.getTag();
            onClickHandler.onImageClick(postion, imageUrls);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits; with AT_MOST
        // it lets the grid lay out every row rather than a scrolled window.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        if (imageUrls != null) {
            if (imageUrls.length > 0) {
                // A new adapter is built on every measure pass while there are URLs, so the item
                // size follows the width being measured.
                imageAdapter = new ImageAdapter(getContext(), MeasureSpec.getSize(widthMeasureSpec));
                setAdapter(imageAdapter);
            }
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void setColumnWidth(int width) {
        columnWidth = width;
        super.setColumnWidth(columnWidth);
    }

    @Override
    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        super.setHorizontalSpacing(horizontalSpacing);
    }

    public void setImage(String[] imageUrls) {
        // Null or empty input only hides the view and keeps the previous URLs.
        if ((imageUrls != null) && (imageUrls.length != 0)) {
            this.imageUrls = imageUrls;
            setVisibility(View.VISIBLE);
            if (imageUrls.length <= maxChildInLine) {
                setNumColumns(imageUrls.length);
            } else {
                //expect 6. numClumn 3 actual 4,then numColumn = 2
                //expect 9. numClumn 3 actual 6,then numColumn = 3
                if ((maxChildInLine + 1) / 2 == (imageUrls.length + 1) / 2) {
                    setNumColumns(imageUrls.length / 2);
                } else {
                    setNumColumns(maxChildInLine);
                }
            }

            if (columnWidth > 0) {
                ViewGroup.LayoutParams params = getLayoutParams();
                // With columnWidth 100, 3 columns and 6px spacing the width is 312; the height is
                // set to one column width.
                params.width = columnWidth * numColumns + (numColumns - 1) * horizontalSpacing;
                params.height = columnWidth;
                setLayoutParams(params);
            }

            // Created once here from the current width, which is 0 before the first layout;
            // onMeasure later replaces it with an adapter built from the measured width.
            if (imageAdapter == null) {
                imageAdapter = new ImageAdapter(getContext(), getWidth());
                setAdapter(imageAdapter);
            }
            imageAdapter.notifyDataSetChanged();
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setMaxChildInLine(int maxChildInLine) {
        // Also resets the column count; setImage recomputes it from the URL count.
        this.maxChildInLine = maxChildInLine;
        setNumColumns(maxChildInLine);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    public void setOnclickHandler(OnImageClickListener onclickHandler) {
        this.onClickHandler = onclickHandler;
    }

}
