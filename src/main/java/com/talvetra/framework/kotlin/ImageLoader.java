package com.talvetra.framework.kotlin;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's newer image request: load(url), its kind and placeholder, then into(view); run
 * by the framework ImageLoader. Companion holds the app's settings: the default image, debug mode
 * and whether load errors are reported.
 */
public class ImageLoader {
    public static final Companion Companion = new Companion();
    private static volatile Context appContext;
    private static volatile Integer defaultImage;
    private static volatile boolean debug;
    private static volatile boolean uploadErrorEnable;

    public static final class Companion {
        public void setDefaultImage(Integer resId) {
            defaultImage = resId;
        }

        public void setDebug(boolean enable) {
            debug = enable;
        }

        public void setUploadErrorEnable(boolean enable) {
            uploadErrorEnable = enable;
        }
    }

    /** Keeps the application context that preloads run in. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
    private final String url;
    private ImageType imageType = ImageType.URL;
    private int placeholder;
    private int cornerRadius;
    private boolean centerCrop;
    private ImageTransform transform;

    private ImageLoader(String url) {
        this.url = url;
    }

    public static ImageLoader load(String url) {
        return new ImageLoader(url);
    }

    public ImageLoader imageType(ImageType imageType) {
        this.imageType = imageType;
        return this;
    }

    /** The app's default look: the default image (if the app set one) until the image shows. */
    public ImageLoader useDefaultOptions() {
        placeholder = defaultImage == null ? 0 : defaultImage;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    /** Rounds the image's corners by this many pixels. */
    public ImageLoader cornerRadius(int px) {
        cornerRadius = px;
        return this;
    }

    /** Crops the image to fill the view. */
    public ImageLoader centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Changes the image after the crop and before the corners are rounded. */
    public ImageLoader transform(ImageTransform transform) {
        this.transform = transform;
        return this;
    }

    public ImageLoader radius(int px) {
        return cornerRadius(px);
    }

    /** Ends the options; the request itself runs on into(view). */
    public ImageLoader build() {
        return this;
    }

    public void into(ImageView view) {
        com.talvetra.framework.imageloader.ImageLoader loader = com.talvetra.framework.imageloader.ImageLoader.load(url).imageType(imageType.ordinal()).placeholder(placeholder);
        List<Transformation<Bitmap>> steps = new ArrayList<>();
        if (centerCrop) {
            steps.add(new CenterCrop());
        }
        if (transform != null) {
            steps.add(transform.toGlide());
        }
        if (cornerRadius > 0) {
            steps.add(new RoundedCorners(cornerRadius));
        }
        if (!steps.isEmpty()) {
            loader.options(RequestOptions.bitmapTransform(new MultiTransformation<>(steps)));
        }
        loader.into(view);
    }

    /** Fetches the image into the cache without showing it. */
    public void preload() {
        com.bumptech.glide.Glide.with(appContext != null ? appContext : com.talvetra.momo.util.MomoKit.getContext()).load(url).preload();
    }
}
