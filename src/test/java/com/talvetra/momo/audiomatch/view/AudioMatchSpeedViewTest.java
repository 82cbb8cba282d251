package com.talvetra.momo.audiomatch.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.talvetra.momo.audiomatch.model.ProductItem;
import com.talvetra.momo.common.FastClickGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import kotlin.Unit;

/** The speed-up card shows its product and pays once a tap, dropping a quick repeat. */
@RunWith(RobolectricTestRunner.class)
public class AudioMatchSpeedViewTest {
    @Test
    public void showsTheProductAndRunsItsPayBlockOncePerTap() throws Exception {
        // each test's clock starts again, so the tap guard forgets the last tap of an earlier test
        Field lastTap = FastClickGuard.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -500L);
        AudioMatchSpeedView card = new AudioMatchSpeedView(RuntimeEnvironment.getApplication());
        ProductItem item = new ProductItem();
        item.setTitle("加速卡");
        item.setDesc("优先匹配");
        item.setPriceDesc("30陌陌币/次");
        item.setBtnText("购买");
        int[] taps = {0};
        card.setData(item);
        card.setClickBlock(() -> {
            taps[0]++;
            return Unit.INSTANCE;
        });

        assertEquals("加速卡", card.getMTvTitle().getText().toString());
        assertEquals("优先匹配", card.getMTvSub().getText().toString());
        assertEquals("30陌陌币/次", card.getMTvDesc().getText().toString());
        assertEquals("购买", card.getMBtnView().getText().toString());

        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        card.getMBtnView().performClick();
        card.getMBtnView().performClick();
        assertEquals(1, taps[0]);
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        card.getMBtnView().performClick();
        assertEquals(2, taps[0]);
    }
}
