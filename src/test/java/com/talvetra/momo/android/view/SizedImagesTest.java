package com.talvetra.momo.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.talvetra.momo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** Size-controlled images and layouts, and the images that show alt text when empty. */
@RunWith(RobolectricTestRunner.class)
public class SizedImagesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static class TextCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();

        TextCanvas() {
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Test
    public void aspectLayoutsTakeHeightFromRatioWithinBounds() {
        FixAspectRatioLinearLayout plain = new FixAspectRatioLinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatio, "2").build());
        layout(plain, 400, 0);
        assertEquals(200, plain.getMeasuredHeight());

        FixAspectRatioLinearLayout floored = new FixAspectRatioLinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatio, "2")
                .addAttribute(R.attr.minCalHeight, "50px").build());
        layout(floored, 60, 0);
        assertEquals(50, floored.getMeasuredHeight());

        FixAspectRatioFrameLayout capped = new FixAspectRatioFrameLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatio, "2")
                .addAttribute(R.attr.minCalHeight, "50px")
                .addAttribute(R.attr.maxCalHeight, "150px").build());
        layout(capped, 400, 0);
        assertEquals(150, capped.getMeasuredHeight());
        capped.setAspectRatio(8);
        layout(capped, 400, 0);
        assertEquals(50, capped.getMeasuredHeight());

        assertThrows(IllegalArgumentException.class, () -> new FixAspectRatioRelativeLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatio, "1")
                        .addAttribute(R.attr.minCalHeight, "90px")
                        .addAttribute(R.attr.maxCalHeight, "10px").build()));
    }

    @Test
    public void gifImageUsesExplicitSizeAndDrawsAltWhenEmpty() {
        MGifImageExView gif = new MGifImageExView(activity);
        int[] sized = {0, 0};
        gif.setOnSizeChangedListener((w, h, ow, oh) -> { sized[0] = w; sized[1] = h; });
        gif.setWidth(300);
        gif.setHeight(120);
        gif.setAlt("smile");
        layout(gif, 50, 0);
        assertEquals(300, gif.getMeasuredWidth());
        assertEquals(120, sized[1]);
        TextCanvas canvas = new TextCanvas();
        gif.draw(canvas);
        assertEquals(List.of("[smile]"), canvas.texts);

        gif.setWidth(2);
        layout(gif, 2, 0);
        canvas = new TextCanvas();
        gif.draw(canvas);
        assertEquals(List.of("[表情]"), canvas.texts);
    }

    @Test
    public void altImageShortensItsTextToFit() {
        AltImageView image = new AltImageView(activity);
        image.setAlt("sunset");
        image.setImageBitmap(null);
        layout(image, 400, 0);
        TextCanvas canvas = new TextCanvas();
        image.draw(canvas);
        assertEquals(List.of("[sunset]"), canvas.texts);
        layout(image, 1, 0);
        canvas = new TextCanvas();
        image.draw(canvas);
        assertEquals(List.of("[图片]"), canvas.texts);
    }

    @Test
    public void fillWidthImageScalesToTheViewWidth() {
        FillWidthImageView image = new FillWidthImageView(activity);
        layout(image, 1080, 0);
        ShapeDrawable picture = new ShapeDrawable();
        picture.setIntrinsicWidth(200);
        picture.setIntrinsicHeight(100);
        image.setImageDrawable(picture);
        layout(image, 1080, 0);
        assertEquals(540, image.getMeasuredHeight());
    }
}
