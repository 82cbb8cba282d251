package com.talvetra.momo.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvetra.android.module.newgame.state.WolfGameState;
import com.talvetra.momo.agora.mr.conflictHelper.ConflictHelper;
import com.talvetra.momo.agora.mr.conflictHelper.ConflictRegistry;
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig.BusinessType;
import com.talvetra.momo.fm.workerstate.FmWorkerState;
import com.talvetra.momo.group.audio.manager.GroupAudioManager;
import com.talvetra.momo.group.audio.presentation.view.floatwindow.GroupAudioFloatWindow;
import com.talvetra.momo.music.MusicManager;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomUser;
import com.talvetra.momo.quickchat.videoOrderRoom.common.OrderRoomConfig;
import com.talvetra.momo.universe.phonograph.PhonographController;
import com.talvetra.momo.videochat.VideoChatStatus;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatInfo;
import com.talvetra.momo.videochat.friendvideo.friend.FriendQChatManager;
import com.talvetra.momo.voicechat.VoiceChatHelper;

import org.cocos2dx.lib.EmbGameMediaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** One media business at a time. */
@RunWith(RobolectricTestRunner.class)
public class ConflictHelperTest {

    @After
    public void tearDown() {
        ConflictHelper.releaseAll(true);
        FriendQChatManager.release();
        FmWorkerState.quit("test");
        GroupAudioManager.getInstance().quit();
    }

    @Test
    public void busyBusinessIsReportedWithItsToastAndReleaseAllStopsEveryOne() {
        assertEquals(20, ConflictRegistry.INSTANCE.getStrategyClasses().size());
        assertFalse(ConflictHelper.hasConflict(BusinessType.COMMON));
        VoiceChatHelper.getInstance().joinRoom(new VoiceChatHelper.RoomInfo("v1"));
        FriendQChatManager.startCall(new FriendQChatInfo(true, 7, 1));
        WolfGameState.enterRoom();
        EmbGameMediaBridge.joinChannel("mahjong", false);
        assertTrue(ConflictHelper.isAnyConflicting());

        // the registry's order: voice chat is asked before the friend call
        assertTrue(ConflictHelper.hasConflict(BusinessType.COMMON));
        assertEquals("需要先退出聊天室，才能使用该功能", ShadowToast.getTextOfLatestToast());

        ConflictHelper.releaseAll(true);
        assertFalse(ConflictHelper.isAnyConflicting());
        assertNull(VoiceChatHelper.getInstance().getRoomInfo());
        assertEquals(8, VoiceChatHelper.getInstance().getLastExitReason());
        assertFalse(FriendQChatManager.isInCall());
        assertEquals(12, VideoChatStatus.endReason);
        assertFalse(WolfGameState.isRunning);
        // the game's voice channel is left too, so it no longer blocks
        assertFalse(EmbGameMediaBridge.isInChannel());
        assertFalse(ConflictHelper.hasConflict(BusinessType.COMMON, false));
    }

    @Test
    public void businessesThatGiveWayAreEndedByTheCheck() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/song.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicManager.getInstance().play("/sdcard/song.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicManager.getInstance().isPlaying());
        PhonographController.show();
        FmWorkerState.start(false);
        GroupAudioManager.getInstance().open("g1");
        GroupAudioFloatWindow.show();

        assertFalse(ConflictHelper.hasConflict(BusinessType.COMMON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MusicManager.getInstance().isPlaying());
        assertNull(PhonographController.getInstance());
        assertFalse(FmWorkerState.isWorking());
        assertFalse(GroupAudioFloatWindow.isShowing());
        assertFalse(GroupAudioManager.getInstance().isActive());

        // an open FM room or a joined group audio chat blocks instead
        FmWorkerState.start(true);
        assertTrue(ConflictHelper.hasConflict(BusinessType.COMMON));
        assertEquals("需要先退出小宇宙电台，才能使用该功能", ShadowToast.getTextOfLatestToast());
        FmWorkerState.quit("test");
        GroupAudioManager.getInstance().join("g1");
        assertTrue(ConflictHelper.hasConflict(BusinessType.UNI_FM, false));
    }

    @Test
    public void partyAudienceDoesNotBlockLiveProfileGotoButBlocksOthers() {
        VideoOrderRoomInfo info = new VideoOrderRoomInfo();
        info.setRoomId("r1");
        OrderRoomConfig.getInstance().enterRoom(info, new VideoOrderRoomUser());
        assertFalse(ConflictHelper.isGotoKeyConflicting("goto_plive_profile_back"));
        assertFalse(ConflictHelper.isGotoKeyConflicting("goto_unlisted"));
        assertTrue(ConflictHelper.isGotoKeyConflicting("goto_live_room"));
        assertEquals("正在派对中，功能暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceChatIsFreeUntilTheUserTakesTheMic() {
        VoiceChatHelper.getInstance().joinRoom(new VoiceChatHelper.RoomInfo("v2"));
        assertTrue(ConflictHelper.isVoiceChatFree());
        VoiceChatHelper.getInstance().setOnMic(true);
        assertFalse(ConflictHelper.isVoiceChatFree());
        // games are blocked only while the user is on the mic
        assertTrue(ConflictHelper.hasConflict(BusinessType.GAME, false));
        VoiceChatHelper.getInstance().setOnMic(false);
        assertFalse(ConflictHelper.hasConflict(BusinessType.GAME, false));
    }
}
