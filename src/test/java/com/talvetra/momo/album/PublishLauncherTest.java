package com.talvetra.momo.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.album.scan.PublishLauncher;
import com.talvetra.momo.feed.bean.ImageFeedBean;
import com.talvetra.momo.moment.mvp.VideoInfoTransBean;
import com.talvetra.momo.multpic.entity.Photo;
import com.talvetra.momo.publish.view.PublishFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A13: the album's pick goes to the publish page, or back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PublishLauncherTest {

    private PublishLauncher.PublishParams<Photo> params(final String target, final ArrayList<Photo> photos, final VideoInfoTransBean bean) {
        return new PublishLauncher.PublishParams<Photo>() {
            @Override public ArrayList<Photo> getItems() { return photos; }
            @Override public String getItemsKey() { return "EXTRA_KEY_IMAGE_DATA"; }
            @Override public String getMediaType() { return "IMAGE"; }
            @Override public Bundle getExtras() {
                Bundle extras = new Bundle();
                extras.putString("key_topic_id", "t1");
                extras.putString("key_topic_name", "旅行");
                return extras;
            }
            @Override public String getTargetClassName() { return target; }
            @Override public String getPresetText() { return "今天"; }
            @Override public String getGuideFromType() { return "guide"; }
            @Override public String getStatKey() { return "s1"; }
            @Override public VideoInfoTransBean getVideoInfo() { return bean; }
            @Override public String getSelectedId() { return "p2"; }
            @Override public String getPageSrc() { return "album"; }
            @Override public boolean isOneShot() { return false; }
        };
    }

    @Test
    public void picksOpenThePublishPageOrGoBackToTheCaller() {
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Photo p = new Photo();
            p.id = i;
            p.path = "/sdcard/DCIM/" + i + ".jpg";
            photos.add(p);
        }
        VideoInfoTransBean bean = new VideoInfoTransBean();
        bean.logKey = "log7";

        BaseActivity album = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PublishLauncher.launch(album, params(PublishFeedActivity.class.getName(), photos, bean));
        Intent publish = shadowOf(album).getNextStartedActivity();
        assertEquals(PublishFeedActivity.class.getName(), publish.getComponent().getClassName());
        ImageFeedBean feed = (ImageFeedBean) publish.getSerializableExtra(PublishFeedActivity.KEY_FEED_BEAN);
        assertEquals("今天", feed.getPresetText());
        assertEquals("/sdcard/DCIM/2.jpg", feed.getPhotos().get(1).path);
        assertTrue(album.isFinishing());

        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PublishLauncher.launch(caller, params(null, photos, bean));
        assertEquals(Activity.RESULT_OK, shadowOf(caller).getResultCode());
        Intent result = shadowOf(caller).getResultIntent();
        assertEquals("IMAGE", result.getStringExtra("EXTRA_KEY_MEDIA_TYPE"));
        assertEquals(2, result.<Photo>getParcelableArrayListExtra("EXTRA_KEY_IMAGE_DATA").size());
        assertEquals("今天 s1 guide log7 p2 album t1", result.getStringExtra("preset_text_content") + " " + result.getStringExtra("stat_key")
                + " " + result.getStringExtra("guide_from_type") + " " + result.getStringExtra("EXTRA_KEY_LOG_KEY")
                + " " + result.getStringExtra("selectedId") + " " + result.getStringExtra("pageSrc") + " " + result.getStringExtra("key_topic_id"));
        assertTrue(caller.isFinishing());
    }
}
