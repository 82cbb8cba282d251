package com.talvetra.momo.ad;

import com.talvetra.commonim.packet.InPacket;
import com.talvetra.kliaocore.widget.effect.bean.CommonEffectEventBean;
import com.talvetra.momo.ad.keepalive.OrderRoomMessageParser;
import com.talvetra.momo.gift.bean.GiftEffect;
import com.talvetra.momo.quickchat.auction.bean.AuctionNotice;
import com.talvetra.momo.quickchat.message.bean.AnnouncementInfo;
import com.talvetra.momo.quickchat.orderroom.bean.OrderRoomWeddingWindowBean;
import com.talvetra.momo.quickchat.orderroom.model.PartyMessageTopViewInfo;
import com.talvetra.momo.quickchat.orderroom.model.PartyOperationEntry;
import com.talvetra.momo.quickchat.party.common.effect.bean.CommonEffectSvgEventBean;
import com.talvetra.momo.quickchat.party.common.effect.bean.PartyNewTopMarqueeBean;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.*;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.auction.AuctionHallFlag;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.richTeam.PartyRichTeamBean;
import com.talvetra.momo.quickchat.videoOrderRoom.message.*;
import com.talvetra.momo.quickchat.videoOrderRoom.room.bigrich.bean.MysteryStatusChangeNotify;
import com.talvetra.momo.quickchat.videoOrderRoom.room.bigrich.bean.RichLevelChangeInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.room.bigrich.bean.RichUserComeVideoEffectBean;
import com.talvetra.momo.quickchat.videoOrderRoom.room.cubelamp.bean.DiamondCubeLampInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.room.dailymission.bean.AvatarHeadWearChangeNotify;
import com.talvetra.momo.quickchat.videoOrderRoom.room.dailymission.bean.NewUserGiftFeedbackReceivedMsg;
import com.talvetra.momo.quickchat.videoOrderRoom.room.gloryteam.bean.RespondTeamCallResult;
import com.talvetra.momo.quickchat.videoOrderRoom.room.gloryteam.bean.TeamCallingInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.room.operation.bean.OperationsEntryInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.room.reservedui.goldenpig.bean.OrderRoomGrabGoldenPigInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.room.welcome.auctioncp.bean.WelcomeAuctionCPBean;
import com.talvetra.momo.quickchat.videoOrderRoom.room.welcome.auctioncp.bean.WelcomeEventBean;
import com.talvetra.momo.quickchat.videoOrderRoom.template.bomb.bean.PartyBombInfoBean;
import com.talvetra.momo.quickchat.xe.GameEffectInfo;
import com.talvetra.momo.util.GsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Party-room IM events parsed into beans on the packet, by event id. */
@RunWith(RobolectricTestRunner.class)
public class OrderRoomMessageParserTest {
    private static final String PAYLOAD = "{\"sender\":{},\"receiver\":{},\"end_effect\":{},\"gift_box\":{},"
            + "\"pop_info\":{},\"user_list\":[{}],\"rank_list\":[{}],\"stars\":[{}],\"bidder_info\":[{}],"
            + "\"videoEffectInfoV3\":{},\"video_effect\":{},\"flee_info\":{},\"enter_welcome\":{},"
            + "\"auctionHallFlag\":{},\"commonTag\":[{}],\"entrance\":{},\"info\":{},\"auctionNotice\":{},"
            + "\"middleview\":{},\"announcement_list\":[{}],\"hour_rank_message\":[\"top\"],\"activity_entry\":[{}],"
            + "\"admissionEffect\":{},\"auction_join_info\":{},\"game_type\":2,\"scene_type\":1,\"momoid\":\"1001\","
            + "\"remoteid\":\"1002\",\"timeout\":30,\"endTime\":70000,\"serverTime\":10000,"
            + "\"game_info\":{\"androidResourceId\":\"dice\",\"androidResourceUrl\":\"https://cdn.example/dice.zip\"}}";

    private static InPacket handle(int eventId, String payload) throws Exception {
        InPacket packet = new InPacket(new JSONObject(payload).put("eventid", eventId).toString());
        OrderRoomMessageParser.handleEvent(packet);
        return packet;
    }

    private static void check(int eventId, Object... keysAndTypes) throws Exception {
        InPacket packet = handle(eventId, PAYLOAD);
        for (int i = 0; i < keysAndTypes.length; i += 2) {
            Object value = packet.opt((String) keysAndTypes[i]);
            if (value instanceof List) {
                value = ((List<?>) value).get(0);
            }
            assertTrue(eventId + " " + keysAndTypes[i], ((Class<?>) keysAndTypes[i + 1]).isInstance(value));
        }
    }

    @Test
    public void eachEventPutsItsBeansUnderItsKeys() throws Exception {
        check(507, "OBJECT_RANK_LIST", VideoOrderRoomUser.class);
        check(508, "OBJECT_USER_MSG", UserMsgParser.UserMsg.class,
                "OBJECT_RICH_USER_JOIN_EFFECT", RichUserComeVideoEffectBean.class,
                "OBJECT_AUCTION_CP_USER_JOIN_EFFECT", WelcomeAuctionCPBean.class);
        check(511, "OBJECT_GIFT", SendGiftInfoBean.class, "OBJECT_STAR_LIST", VideoOrderRoomUser.class);
        check(521, "OBJECT_USER_AUCTION_SETTING", UserAuctionSettings.class);
        check(523, "OBJECT_BROADCAST_NOTIFICATION", CommonEffectSvgEventBean.class);
        check(524, "OBJECT_BIDDER_LIST", VideoOrderRoomUser.class);
        check(527, "OBJECT_GIFT_SENDER", GiftSenderBean.class, "OBJECT_GIFT_RECEIVER", GiftReceiver.class,
                "OBJECT_GIFT_EFFECT", GiftEffect.class);
        check(528, "OBJECT_ON_MIC_USER_COLLECTION", VideoOrderRoomOnMicUserCollection.class);
        check(531, "OBJECT_HOURLY_RANK_INFO", String.class);
        check(533, "OBJECT_ACTIVITIES_ENTRY", OperationsEntryInfo.class);
        check(536, "OBJECT_DICE", DiceInfo.class);
        check(537, "OBJECT_BLACK_WEAPONS_GIFT", BlackWeaponsGiftIMMessageBean.class);
        check(539, "OBJECT_FOLLOW_MSG", FollowMsgParser.FollowMsg.class);
        check(541, "OBJECT_GIFT_BOX", ORGiftBoxInfo.class);
        check(543, "OBJECT_GIFT_PACKAGE_END_MSG", GiftPackageEndMsgParser.GiftPackageEndMsg.class,
                "OBJECT_GIFT_BOX_LUCKY_RESULT", GiftBoxLuckyResultBean.class);
        check(544, "OBJECT_HEART_SIGNAL_VIDEO_EFFECT_V3", GiftEffect.class);
        check(548, "OBJECT_CITY_VIDEO_EFFECT", GiftEffect.class, "object_flee_game", OrderRoomFleeIMEventBean.class);
        check(552, "OBJECT_SYS_POP_INFO", SysPopInfo.class);
        check(555, "OBJECT_NOVICE_GIFT_MSG", NoviceGiftMsgParser.NoviceGiftMsg.class);
        check(556, "OBJECT_RECEIVE_GIFT_FOLLOW_MSG", ReceiveGiftFollowMsgParser.ReceiveGiftFollowMsg.class);
        check(561, "OBJECT_VOICE_ROOM_ONLINE_USER_LIST", UserInfo.class);
        check(562, "OBJECT_TEAM_CALLING_INFO", TeamCallingInfo.class);
        check(563, "OBJECT_RESPOND_TEAM_CALL_RESULT", RespondTeamCallResult.class);
        check(565, "OBJECT_GRAB_GOLDEN_PIG_STEP_CHANGED", OrderRoomGrabGoldenPigInfo.class);
        check(566, "OBJECT_DIAMOND_CUBE_INFO", DiamondCubeLampInfo.class);
        check(567, "OBJECT_SYSTEM_GOTO_MSG", OrderRoomSystemGotoMsg.class);
        check(568, "OBJECT_MYSTERY_STATUS_CHANGE", MysteryStatusChangeNotify.class);
        check(570, "OBJECT_RICH_LEVEL_CHANGE_INFO", RichLevelChangeInfo.class);
        check(573, "OBJECT_DAILY_MISSION_HEAD_WEAR_CHANGE", AvatarHeadWearChangeNotify.class);
        check(577, "OBJECT_NEW_USER_FOR_GIFT_FEEDBACK", NewUserGiftFeedbackReceivedMsg.class);
        check(587, "OBJECT_CITY_VIDEO_EFFECT", CommonEffectEventBean.class);
        check(588, "OBJECT_GIFT_EFFECT", SceneGiftAnim.class);
        check(590, "OBJECT_CITY_VIDEO_EFFECT", PresidentBossEffectEventBean.class);
        check(591, "object_name_plate_change", NamePlateBean.class);
        check(594, "object_danmaku_message_change", DanmakuMessageBean.class);
        check(596, "OBJECT_COMMON_BEAN", RichSystemMessage.class);
        check(603, "object_welcome_message_change", WelcomeEventBean.class);
        check(606, "object_common_red_point_info_change", CommonRedPoint.class);
        check(609, "object_accept_relation_info", AcceptRelationBean.class);
        check(610, "OBJECT_COMMON_BEAN", OrderRoomWeddingWindowBean.class);
        check(611, "object_follow_reward_info", OrderRoomFollowRewardBean.class);
        check(624, "RegalGroupInfoChange", PartyRichTeamBean.class);
        check(627, "AuctionHallTagChange", AuctionHallFlag.class, "Common_tags", CommonTag.class);
        check(638, "new_top_marquee", PartyNewTopMarqueeBean.class);
        check(639, "new_rank_looper_info", PartyCommonRankItem.class);
        check(640, "design_operation_entry", PartyOperationEntry.class);
        check(641, "auction_notice", AuctionNotice.class);
        check(642, "message_top_view_info", PartyMessageTopViewInfo.class);
        check(648, "message_room_notice_info", AnnouncementInfo.class);
    }

    @Test
    public void bombCountdownGameEffectAndOptionalParts() throws Exception {
        long before = System.currentTimeMillis();
        JSONObject bomb = new JSONObject(GsonUtils.getGson().toJson(handle(620, PAYLOAD).get("OBJECT_BOOM_INFO")));
        long localEnd = bomb.getLong("localEndTime");
        assertTrue(localEnd >= before + 60000 && localEnd <= System.currentTimeMillis() + 60000);

        Object effect = handle(554, PAYLOAD).get("OBJECT_GIFT_EFFECT");
        assertTrue(effect instanceof GameEffectInfo);
        JSONObject game = new JSONObject(GsonUtils.getGson().toJson(effect));
        assertEquals("dice", game.getString("resourceId"));
        assertEquals("https://cdn.example/dice.zip", game.getString("resourceUrl"));
        assertEquals("1002", game.getString("remoteId"));
        assertEquals(30, game.getInt("timeout"));
        assertFalse(handle(553, "{}").has("OBJECT_GIFT_EFFECT"));

        assertFalse(handle(548, "{\"video_effect\":{}}").has("object_flee_game"));
        assertFalse(handle(533, "{\"activity_entry\":[]}").has("OBJECT_ACTIVITIES_ENTRY"));
        InPacket noEvent = new InPacket("{\"rank_list\":[{}]}");
        OrderRoomMessageParser.handleEvent(noEvent);
        assertFalse(noEvent.has("OBJECT_RANK_LIST"));
    }
}
