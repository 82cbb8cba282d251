package com.talvetra.momo.audiomatch;

import android.os.Parcel;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.audiomatch.api.AudioMatchApi;
import com.talvetra.momo.audiomatch.api.ChatApiImpl;
import com.talvetra.momo.audiomatch.model.AudioMatchPayParam;
import com.talvetra.momo.audiomatch.model.ChatOverModel;
import com.talvetra.momo.audiomatch.model.MatchInfoModel;
import com.talvetra.momo.audiomatch.model.ProductInfoModel;
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState;
import com.talvetra.momo.exception.MomoServerException;
import com.talvetra.momo.util.GsonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The voice-match HTTP API against the stand-in server, and the feature's remote values. */
@RunWith(RobolectricTestRunner.class)
public class AudioMatchApiTest {
    @Rule public final LocalServerRule server = new LocalServerRule();

    @After
    public void tearDown() {
        AudioMatchState.INSTANCE.reset();
    }

    @Test
    public void buyACardWithCoinsThenMatchAndStop() throws Exception {
        server.addVoiceProduct(101, "匹配卡", 60, 3);
        server.setVoiceAccount(100, 0);
        AudioMatchApi api = new AudioMatchApi();

        ProductInfoModel info = new ChatApiImpl(api).getProductInfo("start_match");
        assertEquals(100, info.getGoldBalance());
        assertEquals(1, info.getList().size());
        assertEquals(60, info.getList().get(0).getPrice());
        assertEquals("60陌陌币/次", info.getList().get(0).getPriceDesc());

        AudioMatchPayParam param = new AudioMatchPayParam();
        assertEquals("购买成功，获得3次匹配", api.payProduct(param));
        assertEquals(40, server.voiceCoins());
        assertEquals(3, server.voiceMatchesLeft());
        // Too few coins: the error answer throws its code (-200 goes on to the pay flow), and nothing is charged.
        assertEquals(-200, serverError(() -> api.payProduct(param)));
        assertEquals(40, server.voiceCoins());

        AudioMatchState.INSTANCE.setSessionId("s1");
        MatchInfoModel match = api.startMatch(null, "first", true);
        assertEquals(Integer.valueOf(1), match.getMatchMode());
        assertEquals(Integer.valueOf(1), match.isSpeedEnable());
        assertEquals(1, match.getPageDetail().getNewUser());
        assertEquals("正在匹配异性", match.getPageDetail().getHintTitle());
        assertEquals(2, server.voiceMatchesLeft());
        assertEquals(0, api.startMatch(2, "restart", true).getPageDetail().getNewUser());

        assertTrue(api.stopMatch("other"));
        assertEquals(400, serverError(() -> api.stopMatch("other")));

        // The call's room: invite, then hang up, which ends the match that the server holds.
        api.startMatch(1, "first", false);
        assertEquals("已邀请对方公开身份", api.showInvite());
        ChatOverModel over = api.hangupRoom();
        assertEquals("通话结束", over.getMsg());
        assertEquals(0, over.getRemain());
        assertEquals(400, serverError(api::showRoom));
    }

    static int serverError(java.util.concurrent.Callable<?> call) throws Exception {
        try {
            call.call();
        } catch (MomoServerException e) {
            return e.errorCode;
        }
        throw new AssertionError("no server error");
    }

    @Test
    public void switchIsOnOnlyForTrueAndTuningValuesHaveDefaults() {
        assertFalse(AudioMatchConfig.INSTANCE.isSwitchOn());
        KV.put("config_v2_sp_4000100_enable", "TRUE");
        assertFalse(AudioMatchConfig.INSTANCE.isSwitchOn());
        KV.put("config_v2_sp_4000100_enable", "true");
        assertTrue(AudioMatchConfig.INSTANCE.isSwitchOn());

        assertEquals(60, AudioMatchConfig.INSTANCE.getMatchTimeout());
        assertEquals(500L, AudioMatchConfig.INSTANCE.getRetryDelay());
        assertEquals(100, AudioMatchConfig.INSTANCE.getMaxCount());
        KV.put("config_v2_sp_4000113_userSilentVolumeThreshold", 45);
        KV.put("config_v2_sp_4000113_vibrateDurationOnSilentPopup", 300);
        assertEquals(45, AudioMatchConfig.INSTANCE.getMatchTimeout());
        assertEquals(300L, AudioMatchConfig.INSTANCE.getRetryDelay());
    }

    @Test
    public void pushedChatOverSurvivesAParcelWithMissingTextsReadAsEmpty() {
        ChatOverModel model = GsonUtils.getGson().fromJson(
                "{\"time\":95,\"title\":\"通话结束\",\"remain\":2,\"isGoodChat\":true,\"itemInfo\":null}", ChatOverModel.class);
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ChatOverModel read = ChatOverModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(95, read.getTime());
        assertEquals("通话结束", read.getTitle());
        assertEquals(2, read.getRemain());
        assertTrue(read.isGoodChat());
        assertEquals("", read.getFromAvatar());
        assertEquals("", read.getVoiceRoomHangupDataStr());
        assertNull(read.getItemInfo());
    }
}
