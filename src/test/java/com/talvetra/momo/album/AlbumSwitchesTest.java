package com.talvetra.momo.album;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.album.config.FlashPhotoConfig;
import com.talvetra.momo.album.scan.VideoSupportHelper;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.moment.utils.MomentDeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A11 and A12: the flash-photo switch and the video-recording support check. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSwitchesTest {

    @Test
    public void flashPhotoIsOnUntilTheConfigTurnsItOff() {
        assertEquals(1, FlashPhotoConfig.getInstance().getFlashPhotoEnable());
        KV.put("config_v2_sp_512_flasPhoto_enable", 0);
        assertEquals(0, FlashPhotoConfig.getInstance().getFlashPhotoEnable());
    }

    @Test
    public void albumOnlyWhenForced() {
        VideoInfoTransBean bean = new VideoInfoTransBean();
        bean.initialTab = 1;
        assertTrue(!VideoSupportHelper.checkSupport(bean));
        assertEquals(0, bean.recordDisabled);
        assertEquals(1, bean.initialTab);

        KV.put(MomentDeviceUtils.KEY_ALBUM_ONLY, 1);
        assertTrue(VideoSupportHelper.checkSupport(bean));
        assertEquals(1, bean.recordDisabled);
        assertEquals(1, bean.onlyAlbum);
        assertEquals(-1, bean.initialTab);
    }
}
