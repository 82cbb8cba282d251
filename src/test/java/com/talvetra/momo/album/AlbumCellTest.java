package com.talvetra.momo.album;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.momo.R;
import com.talvetra.momo.album.view.widget.AlbumItemLayout;
import com.talvetra.momo.album.view.widget.SpacingItemDecoration;
import com.talvetra.momo.apng.ApngFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A6: the album's media cell, its select marker and the grid spacing. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCellTest {

    @Test
    public void cellShowsItsStateBitsAndKeepsItsRatio() throws Exception {
        AlbumItemLayout cell = new AlbumItemLayout(RuntimeEnvironment.getApplication());
        TextView duration = cell.findViewById(R.id.tv_item_duration);
        // a video (bits 0-1 = 2) without edit (0x400): duration on, GIF badge off, ring unselected
        cell.setMediaState(0x402);
        cell.setDuration("00:05");
        assertEquals(View.VISIBLE, duration.getVisibility());
        assertEquals("00:05", duration.getText().toString());
        assertNotNull(duration.getCompoundDrawables()[0]);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.v_video_shadow).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.iv_item_edit).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.tv_item_gif).getVisibility());
        assertEquals(R.drawable.album_item_bg_selector,
                shadowOf(cell.findViewById(R.id.v_item_shadow).getBackground()).getCreatedFromResId());
        // a selected GIF
        cell.setMediaState(0x24);
        cell.setDuration("");
        cell.setTextNumber("3");
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_item_gif).getVisibility());
        assertEquals(View.GONE, duration.getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.v_video_shadow).getVisibility());
        assertEquals(R.drawable.album_item_bg_selector_select,
                shadowOf(cell.findViewById(R.id.v_item_shadow).getBackground()).getCreatedFromResId());
        cell.selectView.draw(new Canvas(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        // hidden selector
        cell.setMediaState(0x10);
        assertEquals(View.GONE, cell.selectView.getVisibility());

        cell.measure(View.MeasureSpec.makeMeasureSpec(570, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1000, cell.getMeasuredHeight());

        File image = ApngFiles.write(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        cell.loadImage(image.getPath(), 100, 100);
        for (int i = 0; i < 500 && cell.getImageView().getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(cell.getImageView().getDrawable());

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        Rect out = new Rect();
        new SpacingItemDecoration(8).getItemOffsets(out, cell, list, new RecyclerView.State());
        assertEquals(new Rect(8, 8, 8, 8), out);
    }
}
