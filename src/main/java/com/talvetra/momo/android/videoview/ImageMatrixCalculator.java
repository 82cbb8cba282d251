/*
 * Builds an android.graphics.Matrix that places an image of one size inside a view of another,
 * chosen by the integer mode given to createMatrix. Most helpers work out per-axis factors and
 * pass them to createPivotMatrix, which scales about an anchor point of the view. A factor of 1
 * keeps a frame that spans the whole view, so an x factor f gives a width of view width times f.
 * The sizes and the optional region are set in the constructors and only read afterwards.
 */
package com.talvetra.momo.android.videoview;

import android.graphics.Matrix;
import android.graphics.RectF;

public class ImageMatrixCalculator {
    private ImageSize image;
    private ImageSize view;
    /**
     * Read in image pixel units by createCropMatrix. It is null when the two-argument constructor
     * is used, and crop mode then falls back to the centered fill.
     */
    private RectF region;

    /**
     * View size comes first, image size second.
     */
    public ImageMatrixCalculator(ImageSize view, ImageSize image) {
        this.view = view;
        this.image = image;
    }

    public ImageMatrixCalculator(ImageSize view, ImageSize image, RectF region) {
        this.view = view;
        this.image = image;
        this.region = region;
    }

    /**
     * For a 1080x1920 view (ratio 0.5625) and a 1920x1080 image (ratio 1.78), the image is wider,
     * so it is fitted. Equal ratios take the cover branch.
     */
    private Matrix createFitMatrix() {
        float viewAspect = 1.0f * view.getWidth() / view.getHeight();
        float imageAspect = 1.0f * image.getWidth() / image.getHeight();
        if (imageAspect > viewAspect){// 图片过宽，以屏幕宽度为主
            return createInsideCenterMatrix();
        } else {// 图片过长而屏幕过宽,以屏幕高度为主
            return createOutsideMatrix(5);
        }
    }

    private Matrix createScaleMatrix(float scaleX, float scaleY, float px, float py) {
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, px, py);
        return matrix;
    }

    /**
     * The anchor point stays fixed while scaling. Codes 1 to 9 pick a point on a three-by-three
     * grid of the view, and any other code throws IllegalArgumentException.
     */
    private Matrix createPivotMatrix(float scaleX, float scaleY, int pivotPoint) {
        switch (pivotPoint) {
            case 1: {// left-top
                return createScaleMatrix(scaleX, scaleY, 0, 0);
            }
            case 2: {// left-middle
                return createScaleMatrix(scaleX, scaleY, 0 , view.getHeight() / 2.0f);
            }
            case 3: {// left-bottom
                return createScaleMatrix(scaleX, scaleY, 0, view.getHeight());
            }
            case 4: {// middle-top
                return createScaleMatrix(scaleX, scaleY, view.getWidth() / 2.0f, 0);
            }
            case 5: {// middle-middle
                return createScaleMatrix(scaleX, scaleY, view.getWidth() / 2.0f, view.getHeight() / 2.0f);
            }
            case 6: {// middle-bottom
                return createScaleMatrix(scaleX, scaleY, view.getWidth() / 2.0f, view.getHeight());
            }
            case 7: {// right-top
                return createScaleMatrix(scaleX, scaleY, view.getWidth(), 0);
            }
            case 8: {// right-middle
                return createScaleMatrix(scaleX, scaleY, view.getWidth(), view.getHeight() / 2.0f);
            }
            case 9: {// right-bottom
                return createScaleMatrix(scaleX, scaleY, view.getWidth(), view.getHeight());
            }
            default: {
                throw new IllegalArgumentException("Illegal PivotPoint");
            }
        }
    }

    /**
     * With factors of image size over view size, the width becomes view width times image width
     * over view width, which is the image's own pixel size. createStretchMatrix uses the same
     * factors at any anchor.
     */
    private Matrix createStretchTopLeftMatrix() {
        return createPivotMatrix(
                ((float)image.getWidth()) / view.getWidth(),
                ((float)image.getHeight()) / view.getHeight(),
                1);
    }

    /**
     * The smaller ratio makes the whole image fit. For a 1080x1920 view and a 1920x1080 image, sx
     * is 0.5625, sy is 1.778 and s is 0.5625, so the factors are (1, 0.316) and the image comes
     * out at 1080x607.5.
     */
    private Matrix createInsideMatrix(int pivotPoint) {
        float sx = ((float)view.getWidth()) / image.getWidth();
        float sy = ((float)view.getHeight()) / image.getHeight();
        float s = Math.min(sx, sy);
        return createPivotMatrix(s / sx, s / sy, pivotPoint);
    }

    /**
     * Unit factors leave the frame unchanged, so the anchor has no effect.
     */
    private Matrix createIdentityMatrix() {
        return createPivotMatrix(1.0f, 1.0f, 1);
    }

    private Matrix createStretchMatrix(int pivotPoint) {
        return createPivotMatrix(
                ((float)image.getWidth()) / view.getWidth(),
                ((float)image.getHeight()) / view.getHeight(),
                pivotPoint);
    }

    private Matrix createInsideTopLeftMatrix() {
        return createInsideMatrix(1);
    }

    /**
     * The larger ratio makes the image cover the view. The same sizes give s of 1.778 and factors
     * of (3.16, 1), so the image comes out at 3413x1920.
     */
    private Matrix createOutsideMatrix(int pivotPoint) {
        float sx = ((float)view.getWidth()) / image.getWidth();
        float sy = ((float)view.getHeight()) / image.getHeight();
        float s = Math.max(sx, sy);
        return createPivotMatrix(s / sx, s / sy, pivotPoint);
    }

    private Matrix createInsideCenterMatrix() {
        return createInsideMatrix(5);
    }

    /**
     * Covers the view by default and fits only when the image ratio lies strictly between max(view
     * ratio, 0.6) and 1.0. In a 1080x1920 view, a 720x960 image (0.75) fits, while a 480x960 (0.5)
     * or 1920x1080 image covers. A view ratio of 1.0 or more always covers.
     */
    private Matrix createSmartMatrix(int pivotPoint) {
        float sx = ((float)view.getWidth()) / image.getWidth();
        float sy = ((float)view.getHeight()) / image.getHeight();
        float imgRate = 1.f * (float)(image.getWidth()) / image.getHeight();
        float viewRate = 1.f * (float)(view.getWidth()) / view.getHeight();

        float minViewRate = 0.6f;
        float maxViewRate = 1.0f;

        float pVal = Math.max(viewRate, minViewRate);

        float scaleVal = Math.max(sx, sy);
        if (imgRate > pVal) {
            if (imgRate < maxViewRate) {
                scaleVal = Math.min(sx, sy);
            }
        }
        return createPivotMatrix(scaleVal / sx, scaleVal / sy,pivotPoint);
    }

    private Matrix createInsideBottomRightMatrix() {
        return createInsideMatrix(9);
    }

    /**
     * An image no larger than the view on both axes keeps its own pixel size; otherwise it shrinks
     * to fit. The centered and bottom-right variants differ only in anchor.
     */
    private Matrix createAdaptiveTopLeftMatrix() {
        return (image.getWidth() <= view.getWidth() && image.getHeight() <= view.getHeight())
                ? createStretchMatrix(1)
                : createInsideTopLeftMatrix();
    }

    private Matrix createAdaptiveCenterMatrix() {
        return (image.getWidth() <= view.getWidth() && image.getHeight() <= view.getHeight())
                ? createStretchMatrix(5)
                : createInsideCenterMatrix();
    }

    private Matrix createAdaptiveBottomRightMatrix() {
        return (image.getWidth() <= view.getWidth() && image.getHeight() <= view.getHeight())
                ? createStretchMatrix(9)
                : createInsideBottomRightMatrix();
    }

    /**
     * The translate applies before the scale about the origin. It moves the region's top-left,
     * converted to view units, to the view origin, and the scale then enlarges the region to fill
     * the view. For a 1000x1000 image, a 500x500 view and a region from x 250 to 750: sx is 2, the
     * offset is -125 and the scale is 2, so view x 125 maps to 0 and view x 375 maps to 500.
     */
    private Matrix createCropMatrix() {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        if (region == null) {
            return createFillCenterMatrix();
        }
        Matrix crop = new Matrix();
        float sx = ((float) image.getWidth()) / view.getWidth();
        float sy = ((float) image.getHeight()) / view.getHeight();
        float cropWidth = image.getWidth();
        float cropHeight = image.getHeight();

        crop.preScale(cropWidth / (region.right - region.left), cropHeight / (region.bottom - region.top));
        float cropOffsetX = 0;
        float cropOffsetY = 0;
        cropOffsetX -= region.left / sx;
        cropOffsetY -= region.top / sy;
        crop.preTranslate(cropOffsetX, cropOffsetY);
        return crop;
    }

    /**
     * The result is postScale times translate times preScale. Points are first scaled to the
     * image's pixel size, then centered in the view, then grown by scaleMax about the view center
     * so the image covers it. The shift and the pivot use integer division, so odd sizes lose half
     * a pixel. For a 1080x1920 view and a 1920x1080 image, the shift is (-420, 420) and scaleMax
     * is 1.778.
     */
    private Matrix createFillCenterMatrix() {
        if (view.getHeight() == 0 || view.getWidth() == 0) {
            return null;
        }
        float scaleMax = Math.max((float) view.getWidth() / image.getWidth(), (float) view.getHeight() / image.getHeight());
        Matrix matrix = new Matrix();

        matrix.preTranslate((view.getWidth() - image.getWidth()) / 2, (view.getHeight() - image.getHeight()) / 2);
        matrix.preScale(((float) image.getWidth()) / view.getWidth(), ((float) image.getHeight()) / view.getHeight());
        matrix.postScale(scaleMax, scaleMax, view.getWidth() / 2, view.getHeight() / 2);

        return matrix;
    }

    /**
     * Modes: 1 gives native size at top-left and 2 leaves the frame unchanged. 3 to 5 fit at
     * top-left, center and bottom-right. 6 to 9 and 16 to 20 give native size at anchors 1 to 9.
     * 21 to 25 and 32 to 35 cover at anchors 1 to 9. 36 to 38 are adaptive, 39 chooses by aspect,
     * 40 crops and 41 is smart. Any other code returns null, as crop does for a zero-sized view.
     */
    public Matrix createMatrix(int scaleMode) {
        switch (scaleMode) {
            case 1: {
                return createStretchTopLeftMatrix();
            }
            case 2: {
                return createIdentityMatrix();
            }
            case 3: {
                return createInsideTopLeftMatrix();
            }
            case 4: {
                return createInsideCenterMatrix();
            }
            case 5: {
                return createInsideBottomRightMatrix();
            }
            case 6: {
                return createStretchMatrix(1);
            }
            case 7: {
                return createStretchMatrix(2);
            }
            case 8: {
                return createStretchMatrix(3);
            }
            case 9: {
                return createStretchMatrix(4);
            }
            case 16: {
                return createStretchMatrix(5);
            }
            case 17: {
                return createStretchMatrix(6);
            }
            case 18: {
                return createStretchMatrix(7);
            }

            case 19: {
                return createStretchMatrix(8);
            }
            case 20: {
                return createStretchMatrix(9);
            }
            case 21: {
                return createOutsideMatrix(1);
            }
            case 22: {
                return createOutsideMatrix(2);
            }
            case 23: {
                return createOutsideMatrix(3);
            }
            case 24: {
                return createOutsideMatrix(4);
            }
            case 25: {
                return createOutsideMatrix(5);
            }
            case 32: {
                return createOutsideMatrix(6);
            }
            case 33: {
                return createOutsideMatrix(7);
            }
            case 34: {
                return createOutsideMatrix(8);
            }
            case 35: {
                return createOutsideMatrix(9);
            }
            case 36: {
                return createAdaptiveTopLeftMatrix();
            }
            case 37: {
                return createAdaptiveCenterMatrix();
            }
            case 38: {
                return createAdaptiveBottomRightMatrix();
            }

            case 39: {
                return createFitMatrix();
            }
            case 40: {
                return createCropMatrix();
            }
            case 41: {
                return createSmartMatrix(5);
            }
        }

        return null;
    }

}
