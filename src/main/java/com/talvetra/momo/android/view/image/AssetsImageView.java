/*
 * Image view whose picture is decoded from a file in the app's assets. The file is named either by
 * the first attribute of its styleable in XML or through setImagePath. A path is skipped when it
 * is empty or equal to the one last loaded successfully.
 */
package com.talvetra.momo.android.view.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 目前支持从assets加载图片
 */
public class AssetsImageView extends androidx.appcompat.widget.AppCompatImageView {

    private String imagePath;

    public AssetsImageView(Context context) {
        this(context, null);
    }

    public AssetsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AssetsImageView, defStyleAttr, 0);
            // Index 0 of the styleable holds the asset path.
            String path = typedArray.getString(0);
            setImagePath(path);
            typedArray.recycle();
        }
    }

    public void setImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Same path as already shown, so the asset is not reopened.
        if (path.equals(imagePath)) {
            return;
        }

        Context context = getContext();
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open(path)) {
            setImageBitmap(BitmapFactory.decodeStream(inputStream));
            // Recorded only after the asset opens, so a path that failed with an IOException is
            // tried again on the next call.
            imagePath = path;
        } catch (IOException e) {

            // A failure to open or read is logged, and the current image is kept.
            MDLog.printErrStackTrace("momo", e);
        }
    }
}
