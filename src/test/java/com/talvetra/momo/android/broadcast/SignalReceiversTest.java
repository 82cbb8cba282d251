package com.talvetra.momo.android.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvetra.framework.base.BaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Signal receivers register their actions and hand broadcasts to their listener. */
@RunWith(RobolectricTestRunner.class)
public class SignalReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();

    private void listen(BaseReceiver r) {
        r.setReceiveListener(intent -> got.add(intent.getAction()));
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileReceiverGetsItsActionsOnly() {
        listen(new ReflushUserProfileReceiver(app));
        assertEquals("com.talvetra.momo.action.user.refresh_after_avatar_check",
                ReflushUserProfileReceiver.refreshAfterAvatarCheckAction);
        send(ReflushUserProfileReceiver.refreshAfterAvatarCheckAction);
        send(ReflushUserProfileReceiver.refreshMoodAction);
        send(TiebaRoleChangedReceiver.tiebaRoleChangedAction);
        assertEquals(List.of(ReflushUserProfileReceiver.refreshAfterAvatarCheckAction,
                ReflushUserProfileReceiver.refreshMoodAction), got);
    }

    @Test
    public void vipAndShopReceivers() {
        listen(new ReflushVipReceiver(app));
        listen(new ReflushShopKeepReceiver(app));
        send(ReflushVipReceiver.becomeSvipAction);
        send(ReflushShopKeepReceiver.shopKeepAction);
        send(ReflushShopKeepReceiver.unfollowAction);
        assertEquals(List.of(ReflushVipReceiver.becomeSvipAction, ReflushShopKeepReceiver.shopKeepAction), got);
    }

    @Test
    public void momentReceiverSkipsUnlistedWatchAction() {
        listen(new RefreshMomentReceiver(app));
        send(RefreshMomentReceiver.watchFromProfileAction);
        send(RefreshMomentReceiver.refreshViewCountAction);
        assertEquals(List.of(RefreshMomentReceiver.refreshViewCountAction), got);
    }

    @Test
    public void worldFeedReceiverListensLocallyOnly() {
        WorldFeedStatusReceiver r = new WorldFeedStatusReceiver();
        listen(r);
        r.registerFilter(new IntentFilter(WorldFeedStatusReceiver.likeUserListAction));
        send(WorldFeedStatusReceiver.likeUserListAction);
        assertTrue(got.isEmpty());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(WorldFeedStatusReceiver.likeUserListAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(WorldFeedStatusReceiver.likeUserListAction), got);
    }

    @Test
    public void teenModeReceiverHandsOnWhatItIsGiven() {
        TeenModeReceiver r = new TeenModeReceiver(app);
        listen(r);
        r.onReceive(app, new Intent("teen"));
        assertEquals(List.of("teen"), got);
    }

    @Test
    public void unreadAndCloudSyncReceiversUseTheChannel() {
        listen(new ReflushSessionUnreadReceiver(app));
        listen(new ReflushBusiUnreadReceiver(app));
        listen(new SynCloudMsgReceiver(app));
        assertEquals("com.talvetra.momoReflushBusiUnreadReceiver.action.clear", ReflushBusiUnreadReceiver.Companion.getClearAction());
        send(ReflushSessionUnreadReceiver.reflushNoticeAction);
        send(ReflushBusiUnreadReceiver.Companion.getClearAction());
        send(SynCloudMsgReceiver.cloudMsgSynAction);
        assertEquals(List.of(ReflushSessionUnreadReceiver.reflushNoticeAction,
                ReflushBusiUnreadReceiver.Companion.getClearAction(), SynCloudMsgReceiver.cloudMsgSynAction), got);
    }

    @Test
    public void shopReceiverTakesBuyOnlyAndTopCardRegistersInItsConstructor() {
        listen(new ShopReceiver(app));
        listen(new TopCardReceiver(app));
        send(ShopReceiver.buyFreeAction);
        send(ShopReceiver.buyAction);
        send(TopCardReceiver.topCardAction);
        assertEquals(List.of(ShopReceiver.buyAction, TopCardReceiver.topCardAction), got);
    }

    @Test
    public void feedReceiversHandOnWhatTheyAreGiven() {
        TopicFeedReceiver topic = new TopicFeedReceiver();
        listen(topic);
        topic.onReceive(app, new Intent(TopicFeedReceiver.hotAction));
        RefreshMicroVideoReceiver micro = new RefreshMicroVideoReceiver();
        listen(micro);
        micro.onReceive(app, new Intent(RefreshMicroVideoReceiver.microVideoShowReddotAction));
        assertEquals(List.of("com.talvetra.momo.action.topicfeed.hot", "com.talvetra.momo.action.micro.video.show.reddot"), got);
    }

    @Test
    public void weixinResultReceiver() {
        listen(new WeixinResultReceiver(app));
        send(WeixinResultReceiver.weixinResultCompleteAction);
        assertEquals(List.of("com.talvetra.momo.action.weixinresult.complete"), got);
    }
}
