package com.talvetra.momo.android.videoview;

import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The matrix maps the view-filling content; mapped view corners show where the video lands. */
@RunWith(RobolectricTestRunner.class)
public class ImageMatrixCalculatorTest {

    private static RectF place(Matrix matrix, int viewWidth, int viewHeight) {
        RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        matrix.mapRect(rect);
        return rect;
    }

    private static void assertRect(RectF expected, RectF actual) {
        assertEquals(expected.left, actual.left, 0.01f);
        assertEquals(expected.top, actual.top, 0.01f);
        assertEquals(expected.right, actual.right, 0.01f);
        assertEquals(expected.bottom, actual.bottom, 0.01f);
    }

    @Test
    public void eachScaleModePlacesTheVideo() {
        ImageMatrixCalculator calc = new ImageMatrixCalculator(new ImageSize(1000, 500), new ImageSize(500, 500));
        assertRect(new RectF(0, 0, 500, 500), place(calc.createMatrix(1), 1000, 500));        // stretch, top left
        assertRect(new RectF(0, 0, 1000, 500), place(calc.createMatrix(2), 1000, 500));       // identity
        assertRect(new RectF(250, 0, 750, 500), place(calc.createMatrix(4), 1000, 500));      // inside, centre
        assertRect(new RectF(500, 0, 1000, 500), place(calc.createMatrix(5), 1000, 500));     // inside, bottom right
        assertRect(new RectF(0, -250, 1000, 750), place(calc.createMatrix(25), 1000, 500));   // outside, centre
        assertRect(new RectF(0, -250, 1000, 750), place(calc.createMatrix(39), 1000, 500));   // fit: taller image fills
        assertRect(new RectF(0, -250, 1000, 750), place(calc.createMatrix(40), 1000, 500));   // crop without region: fill
        assertNull(calc.createMatrix(10));
    }

    @Test
    public void adaptiveModesStretchOnlyWhatFitsAndShrinkTheRest() {
        ImageMatrixCalculator fits = new ImageMatrixCalculator(new ImageSize(1000, 500), new ImageSize(800, 400));
        assertRect(new RectF(100, 50, 900, 450), place(fits.createMatrix(37), 1000, 500));
        ImageMatrixCalculator wide = new ImageMatrixCalculator(new ImageSize(1000, 500), new ImageSize(2000, 400));
        assertRect(new RectF(0, 150, 1000, 350), place(wide.createMatrix(37), 1000, 500));
    }

    @Test
    public void cropShowsTheRegionOverTheWholeView() {
        ImageMatrixCalculator calc = new ImageMatrixCalculator(new ImageSize(500, 500), new ImageSize(1000, 1000),
                new RectF(250, 250, 750, 750));
        float[] points = {125, 125, 375, 375};
        calc.createMatrix(40).mapPoints(points);
        assertEquals(0, points[0], 0.01f);
        assertEquals(0, points[1], 0.01f);
        assertEquals(500, points[2], 0.01f);
        assertEquals(500, points[3], 0.01f);
        assertNull(new ImageMatrixCalculator(new ImageSize(0, 500), new ImageSize(10, 10)).createMatrix(40));
    }
}
