/*
 * Turns incoming order-room IM packets into typed objects that are stored back on the same packet.
 * handleEvent reads the packet's integer eventid and, for each recognized id, calls one or more
 * private put helpers in a fixed order. Most helpers run Gson, through GsonUtils, over either the
 * whole packet (toJson, toString or getRawString) or one of its string fields. A few hand the
 * packet to a dedicated parser or build the object field by field. Each helper stores its result
 * under an object key, so downstream code reads parsed objects from the packet it already holds.
 * The packet is the only shared state, nothing is kept between calls, and some keys are written
 * for several ids with different value types, so what a key holds depends on the eventid.
 */
package com.talvetra.momo.ad.keepalive;

import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;
import com.google.gson.reflect.TypeToken;
import com.talvetra.commonim.packet.InPacket;
import com.talvetra.kliaocore.widget.effect.bean.CommonEffectEventBean;
import com.talvetra.momo.gift.bean.GiftEffect;
import com.talvetra.momo.quickchat.auction.bean.AuctionNotice;
import com.talvetra.momo.quickchat.message.bean.AnnouncementInfo;
import com.talvetra.momo.quickchat.orderroom.bean.OrderRoomWeddingWindowBean;
import com.talvetra.momo.quickchat.orderroom.model.PartyMessageTopViewInfo;
import com.talvetra.momo.quickchat.orderroom.model.PartyOperationEntry;
import com.talvetra.momo.quickchat.party.common.effect.bean.CommonEffectSvgEventBean;
import com.talvetra.momo.quickchat.party.common.effect.bean.PartyNewTopMarqueeBean;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.AcceptRelationBean;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.BlackWeaponsGiftIMMessageBean;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.CommonRedPoint;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.CommonTag;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.DiceInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.GiftBoxLuckyResultBean;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.GiftReceiver;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.GiftSenderBean;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.NamePlateBean;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.ORGiftBoxInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.OrderRoomFleeIMEventBean;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.OrderRoomFollowRewardBean;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.OrderRoomSystemGotoMsg;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.PartyCommonRankItem;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.PresidentBossEffectEventBean;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.RichSystemMessage;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.SceneGiftAnim;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.SendGiftInfoBean;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.SysPopInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.UserAuctionSettings;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.UserInfo;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomOnMicUserCollection;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.VideoOrderRoomUser;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.auction.AuctionHallFlag;
import com.talvetra.momo.quickchat.videoOrderRoom.bean.richTeam.PartyRichTeamBean;
import com.talvetra.momo.quickchat.videoOrderRoom.message.DanmakuMessageBean;
import com.talvetra.momo.quickchat.videoOrderRoom.message.GiftPackageEndMsgParser;
import com.talvetra.momo.quickchat.videoOrderRoom.message.UserMsgParser;
import com.talvetra.momo.quickchat.videoOrderRoom.message.NoviceGiftMsgParser;
import com.talvetra.momo.quickchat.videoOrderRoom.message.FollowMsgParser;
import com.talvetra.momo.quickchat.videoOrderRoom.message.ReceiveGiftFollowMsgParser;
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

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields. handleEvent is the single public entry point, and every
 * helper receives the packet it writes into.
 */
public class OrderRoomMessageParser {
    /**
     * Deserializes the whole packet JSON from toJson() as the on-mic user collection. handleEvent
     * uses this for ids 528, 529, 535 and 578, and for 544 together with the heart-signal effect.
     */
    private static void putOnMicUserCollection(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_ON_MIC_USER_COLLECTION", GsonUtils.getGson().fromJson(newPacket.toJson(), VideoOrderRoomOnMicUserCollection.class));
    }

    
    /**
     * Guarded by has(), so a packet without videoEffectInfoV3 gets no entry at all. Only that
     * field's string content is parsed as a GiftEffect. For id 544 this runs after
     * putOnMicUserCollection, and neither reads the other's output.
     */
    private static void putHeartSignalVideoEffect(InPacket newPacket) throws JSONException {
        if (newPacket.has("videoEffectInfoV3")) {
            newPacket.put("OBJECT_HEART_SIGNAL_VIDEO_EFFECT_V3", GsonUtils.getGson().fromJson(newPacket.optString("videoEffectInfoV3"), GiftEffect.class));
        }
    }

    
    /**
     * Uses the same has()-guarded pattern for video_effect and stores a GiftEffect, but only for
     * id 548. Ids 587 and 590 write other bean types under this same key.
     */
    private static void putCityVideoEffect(InPacket newPacket) throws JSONException {
        if (newPacket.has("video_effect")) {
            newPacket.put("OBJECT_CITY_VIDEO_EFFECT", GsonUtils.getGson().fromJson(newPacket.optString("video_effect"), GiftEffect.class));
        }
    }

    
    /**
     * Maps the entire packet JSON onto UserAuctionSettings for id 521. Packet fields that the bean
     * lacks are ignored by Gson, and bean fields missing from the packet keep their defaults.
     */
    private static void putUserAuctionSettings(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_USER_AUCTION_SETTING", GsonUtils.getGson().fromJson(newPacket.toJson(), UserAuctionSettings.class));
    }

    /**
     * Reads three separate sub-documents, sender, receiver and end_effect, each from its own
     * string field, and stores them under three keys. Nothing checks whether a field exists before
     * its put. If a later parse throws, the keys already put stay on the packet.
     */
    private static void putGiftSenderAndReceiver(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_GIFT_SENDER",
                GsonUtils.getGson().fromJson(newPacket.optString("sender"), GiftSenderBean.class));
        newPacket.put("OBJECT_GIFT_RECEIVER",
                GsonUtils.getGson().fromJson(newPacket.optString("receiver"), GiftReceiver.class));
        newPacket.put("OBJECT_GIFT_EFFECT",
                GsonUtils.getGson().fromJson(newPacket.optString("end_effect"), GiftEffect.class));
    }

    /**
     * Feeds Gson the string from getRawString() rather than toJson(). The black-weapon gift, lucky
     * result, system goto, head-wear, gift feedback, diamond cube and gift list handlers use the
     * same source.
     */
    private static void putDice(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_DICE", GsonUtils.getGson().fromJson(newPacket.getRawString(), DiceInfo.class));
    }

    private static void putBlackWeaponsGift(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_BLACK_WEAPONS_GIFT", GsonUtils.getGson().fromJson(newPacket.getRawString(), BlackWeaponsGiftIMMessageBean.class));
    }

    /**
     * Parses only the gift_box field, not the whole packet, for id 541.
     */
    private static void putGiftBox(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_GIFT_BOX", GsonUtils.getGson().fromJson(newPacket.optString("gift_box"), ORGiftBoxInfo.class));
    }

    /**
     * For id 543 this runs after putGiftPackageEndMsg. Because handleEvent's catch wraps the whole
     * switch, a JSONException from that parser means this result is never stored.
     */
    private static void putGiftBoxLuckyResult(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_GIFT_BOX_LUCKY_RESULT", GsonUtils.getGson().fromJson(newPacket.getRawString(), GiftBoxLuckyResultBean.class));
    }

    /**
     * Only the pop_info field is parsed, for id 552.
     */
    private static void putSysPopInfo(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_SYS_POP_INFO", GsonUtils.getGson().fromJson(newPacket.optString("pop_info"), SysPopInfo.class));
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
     * UserInfo elements instead of plain map objects. A bare List.class would lose that element
     * type.
     */
    private static void putVoiceRoomOnlineUsers(InPacket newPacket) throws JSONException {
        Type listType = new TypeToken<List<UserInfo>>() {
        }.getType();
        newPacket.put("OBJECT_VOICE_ROOM_ONLINE_USER_LIST", (List) GsonUtils.getGson().fromJson(newPacket.optString("user_list"), listType));
    }

    /**
     * Unlike the toJson() handlers, this one feeds Gson the packet's toString() output. So do the
     * respond-team-call, golden-pig, mystery, rich-level, world-news and broadcast handlers.
     */
    private static void putTeamCallingInfo(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_TEAM_CALLING_INFO", GsonUtils.getGson().fromJson(newPacket.toString(), TeamCallingInfo.class));
    }

    private static void putRespondTeamCallResult(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_RESPOND_TEAM_CALL_RESULT", GsonUtils.getGson().fromJson(newPacket.toString(), RespondTeamCallResult.class));
    }

    /**
     * The golden-pig notice (564), rich-level upgrade (569), world news (540) and broadcast (523)
     * all reuse CommonEffectSvgEventBean, each under its own key.
     */
    private static void putGoldenPigNotify(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_GOLDEN_PIG_NOTIFY", GsonUtils.getGson().fromJson(newPacket.toString(), CommonEffectSvgEventBean.class));
    }

    /**
     * Stores the step-changed state for id 565 as an OrderRoomGrabGoldenPigInfo built from the
     * full toString() text.
     */
    private static void putGrabGoldenPigStep(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_GRAB_GOLDEN_PIG_STEP_CHANGED", GsonUtils.getGson().fromJson(newPacket.toString(), OrderRoomGrabGoldenPigInfo.class));
    }

    private static void putMysteryStatusChange(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_MYSTERY_STATUS_CHANGE", GsonUtils.getGson().fromJson(newPacket.toString(), MysteryStatusChangeNotify.class));
    }

    /**
     * Shares CommonEffectSvgEventBean with the golden-pig notice, but uses a distinct key so the
     * two events never overwrite each other on one packet.
     */
    private static void putRichLevelUpgradeNotify(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_RICH_LEVEL_UPGRADE_NOTIFY", GsonUtils.getGson().fromJson(newPacket.toString(), CommonEffectSvgEventBean.class));
    }

    private static void putRichLevelChangeInfo(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_RICH_LEVEL_CHANGE_INFO", GsonUtils.getGson().fromJson(newPacket.toString(), RichLevelChangeInfo.class));
    }

    /**
     * Reached only from id 567, and parses the raw string as OrderRoomSystemGotoMsg.
     */
    private static void putSystemGotoMsg(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_SYSTEM_GOTO_MSG", GsonUtils.getGson().fromJson(newPacket.getRawString(), OrderRoomSystemGotoMsg.class));
    }

    private static void putDailyMissionHeadWearChange(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_DAILY_MISSION_HEAD_WEAR_CHANGE", GsonUtils.getGson().fromJson(newPacket.getRawString(), AvatarHeadWearChangeNotify.class));
    }

    private static void putNewUserGiftFeedback(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_NEW_USER_FOR_GIFT_FEEDBACK", GsonUtils.getGson().fromJson(newPacket.getRawString(), NewUserGiftFeedbackReceivedMsg.class));
    }

    /**
     * Writes the same key and bean type as putOnMicUserCollection but is reached only from id 583.
     * The stored value alone therefore does not reveal which of these ids produced it.
     */
    private static void putOnMicUserCollectionChange(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_ON_MIC_USER_COLLECTION"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), VideoOrderRoomOnMicUserCollection.class));

    }

    /**
     * The three name-plate handlers for ids 591, 592 and 593 parse identical packet JSON into
     * NamePlateBean. They differ only in the lower-case key they store under, and that key is what
     * tells consumers which id produced the bean.
     */
    private static void putNamePlateShareDialog(InPacket newPacket) throws JSONException {
        newPacket.put("object_name_plate_share_dialog"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), NamePlateBean.class));
    }


    private static void putNamePlateFloatingScreen(InPacket newPacket) throws JSONException {
        newPacket.put("object_name_plate_floating_screen"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), NamePlateBean.class));
    }


    private static void putNamePlateChange(InPacket newPacket) throws JSONException {
        newPacket.put("object_name_plate_change"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), NamePlateBean.class));
    }


    /**
     * Hands the packet itself, not a string, to DanmakuMessageBean.parse, so that parser decides
     * which fields it reads.
     */
    private static void putDanmakuMessageChange(InPacket newPacket) throws JSONException {
        newPacket.put("object_danmaku_message_change"
                , DanmakuMessageBean.parse(newPacket));
    }

    /**
     * Dispatches on eventid and mutates the packet in place without returning anything, so callers
     * read results from the packet after this call. Ids that are not listed fall to default and
     * leave the packet unchanged. Some ids run several helpers in order, for example 511 stores
     * gift, rank and star lists. The single catch surrounds the whole switch and covers only
     * JSONException. An exception from an earlier helper skips the rest of that case, and
     * unchecked exceptions from Gson are not caught here.
     */
    public static void handleEvent(InPacket packet) {
        try {
            switch (packet.getInt("eventid")) {
                case 507:
                    putRankList(packet);
                    break;
                case 508:
                    putUserMsg(packet);
                    // These two join-effect helpers catch their own exceptions and return early on
                    // empty input. Either optional effect can be missing without removing the user
                    // message stored just before them.
                    putRichUserJoinEffect(packet);
                    putAuctionCpJoinEffect(packet);
                    break;
                case 577:
                    putNewUserGiftFeedback(packet);
                    break;
                case 528:
                case 529:
                case 535:
                case 578:
                    // Four ids share one parser and one key, so a reader of
                    // OBJECT_ON_MIC_USER_COLLECTION gets the same bean type from any of them.
                    putOnMicUserCollection(packet);
                    break;
                case 587:
                    putCommonCityVideoEffect(packet);
                    break;
                case 588:
                    putSceneGiftAnim(packet);
                    break;
                case 511:
                    // The gift, rank and star lists come from different parts of the packet: the
                    // raw string, rank_list and stars.
                    putGiftList(packet);
                    putRankList(packet);
                    putStarList(packet);
                    break;
                case 521:
                    putUserAuctionSettings(packet);
                    break;
                case 533:
                    putActivitiesEntry(packet);
                    break;
                case 548:
                    putCityVideoEffect(packet);
                    // Here the flee data is an optional nested field. Ids 558 to 560 instead carry
                    // it as the whole raw packet string, so putFleeGame takes the JSON text as a
                    // separate argument.
                    if (packet.has("flee_info")) {
                        putFleeGame(packet, packet.optString("flee_info"));
                    }
                    break;
                case 558:
                case 559:
                case 560:
                    // Three ids share this path, and each parses the entire raw string as the flee
                    // event.
                    putFleeGame(packet, packet.getRawString());
                    break;
                case 561:
                    putVoiceRoomOnlineUsers(packet);
                    break;
                case 562:
                    putTeamCallingInfo(packet);
                    break;
                case 563:
                    putRespondTeamCallResult(packet);
                    break;
                case 564:
                    putGoldenPigNotify(packet);
                    break;
                case 565:
                    putGrabGoldenPigStep(packet);
                    break;
                case 566:
                case 619:
                    // Both ids go through one parser and one key, so OBJECT_DIAMOND_CUBE_INFO
                    // always holds a DiamondCubeLampInfo.
                    putDiamondCubeInfo(packet);
                    break;
                case 567:
                    putSystemGotoMsg(packet);
                    break;
                case 568:
                    putMysteryStatusChange(packet);
                    break;
                case 569:
                    putRichLevelUpgradeNotify(packet);
                    break;
                case 570:
                    putRichLevelChangeInfo(packet);
                    break;
                case 573:
                    putDailyMissionHeadWearChange(packet);
                    break;
                case 583:
                    putOnMicUserCollectionChange(packet);
                    break;
                case 603:
                    putWelcomeMessageChange(packet);
                    break;
                case 606:
                    putCommonRedPointInfoChange(packet);
                    break;
                case 609:
                    putAcceptRelationInfo(packet);
                    break;
                case 610:
                    putWeddingWindowBean(packet);
                    break;
                case 611:
                    putFollowRewardInfo(packet);
                    break;
                case 620:
                case 621:
                    // Both ids produce the same PartyBombInfoBean with its local end time already
                    // computed.
                    putBombInfo(packet);
                    break;
                case 624:
                    putRegalGroupInfoChange(packet);
                    break;
                case 627:
                    putAuctionHallTagAndCommonTags(packet);
                    break;
                case 638:
                    putNewTopMarquee(packet);
                    break;
                case 639:
                    putNewRankLooperInfo(packet);
                    break;
                case 640:
                    putDesignOperationEntry(packet);
                    break;
                case 641:
                    putAuctionNotice(packet);
                    break;
                case 642:
                    putMessageTopViewInfo(packet);
                    break;
                case 648:
                    putRoomNoticeInfo(packet);
                    break;
                case 523:
                    putBroadcastNotification(packet);
                    break;
                case 524:
                    putGiftList(packet);
                    putRankList(packet);
                    // Id 524 adds the bidder list to the gift and rank lists that id 530 also
                    // stores.
                    putBidderList(packet);
                    break;
                case 525:
                    putGiftList(packet);
                    break;
                case 527:
                    putGiftSenderAndReceiver(packet);
                    break;
                case 530:
                    putGiftList(packet);
                    putRankList(packet);
                    break;
                case 531:
                    putHourlyRankInfo(packet);
                    break;
                case 536:
                    putDice(packet);
                    break;
                case 537:
                    putBlackWeaponsGift(packet);
                    break;
                case 539:
                    putFollowMsg(packet);
                    break;
                case 540:
                    putWorldNewsMsg(packet);
                    break;
                case 541:
                    putGiftBox(packet);
                    break;
                case 542:
                    putGiftList(packet);
                    break;
                case 543:
                    putGiftPackageEndMsg(packet);
                    putGiftBoxLuckyResult(packet);
                    break;
                case 544:
                    putOnMicUserCollection(packet);
                    putHeartSignalVideoEffect(packet);
                    break;
                case 552:
                    putSysPopInfo(packet);
                    break;
                case 553:
                    // Ids 553 and 554 go to two helpers that build GameEffectInfo from the same
                    // fields and store it under the same key.
                    putGameEffectAlt(packet);
                    break;
                case 554:
                    putGameEffect(packet);
                    break;
                case 555:
                    putNoviceGiftMsg(packet);
                    break;
                case 556:
                    putReceiveGiftFollowMsg(packet);
                    break;
                case 590: {
                    putPresidentBossEffect(packet);
                    break;
                }
                case 591: {
                    putNamePlateChange(packet);
                    break;
                }
                case 592: {
                    putNamePlateShareDialog(packet);
                    break;
                }
                case 593: {
                    putNamePlateFloatingScreen(packet);
                    break;
                }
                case 594: {
                    putDanmakuMessageChange(packet);
                    break;
                }
                case 595: {
                    putGiftEffectSvg(packet);
                    break;
                }
                case 596: {
                    putRichSystemMessage(packet);
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException je) {
            // Logs under OrderRoomTag and swallows the error. The packet keeps whatever keys were
            // put before the failure.
            MDLog.printErrStackTrace("OrderRoomTag", je);
        }
    }

    /**
     * Takes the JSON text separately because it comes either from the flee_info field (548) or
     * from the whole raw packet (558 to 560). TextUtils.isEmpty treats null and "" alike, so in
     * either case object_flee_game is simply not put.
     */
    private static void putFleeGame(InPacket packet, String ext) throws JSONException {
        if (!TextUtils.isEmpty(ext)) {
            OrderRoomFleeIMEventBean bean = GsonUtils.getGson().fromJson(ext, OrderRoomFleeIMEventBean.class);
            packet.put("object_flee_game", bean);
        }
    }

    /**
     * Parses only the enter_welcome field as a WelcomeEventBean, for id 603.
     */
    private static void putWelcomeMessageChange(InPacket packet) throws JSONException {
        packet.put("object_welcome_message_change", GsonUtils.getGson().fromJson(packet.optString("enter_welcome"), WelcomeEventBean.class));
    }

    /**
     * Maps the whole packet onto CommonRedPoint for id 606, under a lower-case key.
     */
    private static void putCommonRedPointInfoChange(InPacket newPacket) throws JSONException {
        newPacket.put("object_common_red_point_info_change"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), CommonRedPoint.class));

    }

    private static void putAcceptRelationInfo(InPacket newPacket) throws JSONException {
        newPacket.put("object_accept_relation_info"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), AcceptRelationBean.class));
    }

    private static void putFollowRewardInfo(InPacket newPacket) throws JSONException {
        newPacket.put("object_follow_reward_info"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), OrderRoomFollowRewardBean.class));
    }

    /**
     * The key is the mixed-case string RegalGroupInfoChange with no OBJECT_ prefix, so consumers
     * must match this exact spelling.
     */
    private static void putRegalGroupInfoChange(InPacket newPacket) throws JSONException {
        newPacket.put("RegalGroupInfoChange"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), PartyRichTeamBean.class));
    }

    /**
     * Has two independent guarded parts: auctionHallFlag becomes an AuctionHallFlag and commonTag
     * becomes a List<CommonTag>. A packet with both fields gets two keys, with one field gets one
     * key, and with neither gets none.
     */
    private static void putAuctionHallTagAndCommonTags(InPacket newPacket) throws JSONException {
        if (newPacket.has("auctionHallFlag")) {
            newPacket.put("AuctionHallTagChange"
                    , GsonUtils.getGson().fromJson(newPacket.optString("auctionHallFlag"), AuctionHallFlag.class));
        }
        if (newPacket.has("commonTag")) {
            newPacket.put("Common_tags"
                    , GsonUtils.getGson().fromJson(newPacket.optString("commonTag"), new TypeToken<List<CommonTag>>() {
                    }.getType()));
        }
    }

    private static void putNewTopMarquee(InPacket newPacket) throws JSONException {
        newPacket.put("new_top_marquee"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), PartyNewTopMarqueeBean.class));
    }

    /**
     * Each handler for ids 639 to 642 parses one named field (entrance, info, auctionNotice,
     * middleview) rather than the whole packet.
     */
    private static void putNewRankLooperInfo(InPacket newPacket) throws JSONException {
        newPacket.put("new_rank_looper_info"
                , GsonUtils.getGson().fromJson(newPacket.optString("entrance"), PartyCommonRankItem.class));
    }

    private static void putDesignOperationEntry(InPacket newPacket) throws JSONException {
        newPacket.put("design_operation_entry"
                , GsonUtils.getGson().fromJson(newPacket.optString("info"), PartyOperationEntry.class));
    }

    private static void putAuctionNotice(InPacket newPacket) throws JSONException {
        newPacket.put("auction_notice"
                , GsonUtils.getGson().fromJson(newPacket.optString("auctionNotice"), AuctionNotice.class));
    }

    private static void putMessageTopViewInfo(InPacket newPacket) throws JSONException {
        newPacket.put("message_top_view_info"
                , GsonUtils.getGson().fromJson(newPacket.optString("middleview"), PartyMessageTopViewInfo.class));
    }

    /**
     * Reads announcement_list as a list of AnnouncementInfo for id 648. The TypeToken keeps the
     * element type, so entries come back as beans.
     */
    private static void putRoomNoticeInfo(InPacket newPacket) throws JSONException {
        String announcementList = newPacket.optString("announcement_list");
        newPacket.put("message_room_notice_info",
                (List) GsonUtils.getGson().fromJson(announcementList
                        , new TypeToken<List<AnnouncementInfo>>() {
                        }.getType()));
    }

    /**
     * Builds the bomb bean from the whole packet, then turns the server's end time into a
     * device-clock end time. For example, with endTime 10000 and serverTime 4000 the remaining
     * span is 6000. If the device clock reads 1000000, the local end time becomes 1006000. Only
     * the difference of two server times is used, so an offset between device and server clocks
     * does not shift the countdown.
     */
    private static void putBombInfo(InPacket newPacket) throws JSONException {
        PartyBombInfoBean bean = GsonUtils.getGson().fromJson(newPacket.toJson(), PartyBombInfoBean.class);
        // Shift the server-side remaining time onto the local clock.
        long duration = bean.getEndTime() - bean.getServerTime();
        // The span is added to System.currentTimeMillis(), so both server times are taken as
        // milliseconds. If serverTime is already past endTime, the span is negative and the local
        // end lies in the past.
        bean.setLocalEndTime(System.currentTimeMillis() + duration);
        newPacket.put("OBJECT_BOOM_INFO", bean);
    }

    /**
     * Ids 610 and 596 both store under OBJECT_COMMON_BEAN, one as OrderRoomWeddingWindowBean and
     * one as RichSystemMessage.
     */
    private static void putWeddingWindowBean(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_COMMON_BEAN"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), OrderRoomWeddingWindowBean.class));
    }

    private static void putRichSystemMessage(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_COMMON_BEAN"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), RichSystemMessage.class));
    }

    /**
     * OBJECT_GIFT_EFFECT is written for ids 527, 553, 554, 588 and 595, holding four different
     * types across them, so its value has to be cast according to eventid.
     */
    private static void putGiftEffectSvg(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_GIFT_EFFECT"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), CommonEffectSvgEventBean.class));
    }

    /**
     * OBJECT_CITY_VIDEO_EFFECT holds a GiftEffect for 548, a PresidentBossEffectEventBean for 590
     * and a CommonEffectEventBean for 587.
     */
    private static void putPresidentBossEffect(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_CITY_VIDEO_EFFECT"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), PresidentBossEffectEventBean.class));
    }

    private static void putCommonCityVideoEffect(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_CITY_VIDEO_EFFECT"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), CommonEffectEventBean.class));
    }

    private static void putSceneGiftAnim(InPacket newPacket) throws JSONException {
        newPacket.put("OBJECT_GIFT_EFFECT"
                , GsonUtils.getGson().fromJson(newPacket.toJson(), SceneGiftAnim.class));
    }

    /**
     * Builds GameEffectInfo by hand instead of with Gson. The resource id and URL come from the
     * nested game_info object, while type, scene, ids and timeout come from the top level. The
     * full packet JSON is also kept as rawJson. When optJSONObject gives null, nothing is stored
     * and the problem is only logged.
     */
    private static void putGameEffect(InPacket newPacket) throws JSONException {
        JSONObject jsonObject = newPacket.optJSONObject("game_info");
        if (jsonObject == null) {
            MDLog.e("OrderRoomTag", "game_info is null");
            return;
        }
        String androidResourceId = jsonObject.optString("androidResourceId");
        String androidResourceUrl = jsonObject.optString("androidResourceUrl");
        GameEffectInfo gameEffectInfo = new GameEffectInfo();
        gameEffectInfo.setGameType(newPacket.optInt("game_type"));
        gameEffectInfo.setSceneType(newPacket.optInt("scene_type"));
        gameEffectInfo.setRawJson(newPacket.toJson());
        gameEffectInfo.setMomoId(newPacket.optString("momoid"));
        gameEffectInfo.setRemoteId(newPacket.optString("remoteid"));
        gameEffectInfo.setTimeout(newPacket.optInt("timeout"));
        gameEffectInfo.setResourceUrl(androidResourceUrl);
        gameEffectInfo.setResourceId(androidResourceId);
        newPacket.put("OBJECT_GIFT_EFFECT", gameEffectInfo);
    }

    /**
     * Serves id 553 and reads the same fields and writes the same key as putGameEffect, so ids 553
     * and 554 yield an identically filled GameEffectInfo.
     */
    private static void putGameEffectAlt(InPacket newPacket) throws JSONException {
        JSONObject jsonObject = newPacket.optJSONObject("game_info");
        if (jsonObject == null) {
            MDLog.e("OrderRoomTag", "game_info is null");
            return;
        }
        String androidResourceId = jsonObject.optString("androidResourceId");
        String androidResourceUrl = jsonObject.optString("androidResourceUrl");
        GameEffectInfo gameEffectInfo = new GameEffectInfo();
        gameEffectInfo.setGameType(newPacket.optInt("game_type"));
        gameEffectInfo.setSceneType(newPacket.optInt("scene_type"));
        gameEffectInfo.setRawJson(newPacket.toJson());
        gameEffectInfo.setMomoId(newPacket.optString("momoid"));
        gameEffectInfo.setRemoteId(newPacket.optString("remoteid"));
        gameEffectInfo.setTimeout(newPacket.optInt("timeout"));
        gameEffectInfo.setResourceUrl(androidResourceUrl);
        gameEffectInfo.setResourceId(androidResourceId);
        newPacket.put("OBJECT_GIFT_EFFECT", gameEffectInfo);
    }

    /**
     * Passes the whole packet to FollowMsgParser, so that parser chooses the fields it reads.
     */
    private static void putFollowMsg(InPacket packet) throws JSONException {
        packet.put("OBJECT_FOLLOW_MSG", FollowMsgParser.parse(packet));
    }

    /**
     * Used for id 556, and it delegates the whole packet to ReceiveGiftFollowMsgParser.
     */
    private static void putReceiveGiftFollowMsg(InPacket packet) throws JSONException {
        packet.put("OBJECT_RECEIVE_GIFT_FOLLOW_MSG", ReceiveGiftFollowMsgParser.parse(packet));
    }

    private static void putNoviceGiftMsg(InPacket packet) throws JSONException {
        packet.put("OBJECT_NOVICE_GIFT_MSG", NoviceGiftMsgParser.parse(packet));
    }

    /**
     * The key is spelled OBJECT_WORLD_NEWS_MAG, and consumers must use exactly this string.
     */
    private static void putWorldNewsMsg(InPacket packet) throws JSONException {
        packet.put("OBJECT_WORLD_NEWS_MAG", GsonUtils.getGson().fromJson(packet.toString(), CommonEffectSvgEventBean.class));
    }

    /**
     * Delegates to GiftPackageEndMsgParser for id 543, before the lucky-result parse on the same
     * packet.
     */
    private static void putGiftPackageEndMsg(InPacket packet) throws JSONException {
        packet.put("OBJECT_GIFT_PACKAGE_END_MSG", GiftPackageEndMsgParser.parse(packet));
    }

    /**
     * Parses the raw string as SendGiftInfoBean. It is shared by ids 511, 524, 525, 530 and 542,
     * which all store it under OBJECT_GIFT.
     */
    private static void putGiftList(InPacket packet) throws JSONException {
        packet.put("OBJECT_GIFT", GsonUtils.getGson().fromJson(packet.getRawString(), SendGiftInfoBean.class));
    }

    /**
     * Reads rank_list as a list of VideoOrderRoomUser for ids 507, 511, 524 and 530. The star and
     * bidder helpers use the same element type on stars and bidder_info.
     */
    private static void putRankList(InPacket packet) throws JSONException {
        String rankListStr = packet.optString("rank_list");
        packet.put("OBJECT_RANK_LIST", (List) GsonUtils.getGson().fromJson(rankListStr, new TypeToken<List<VideoOrderRoomUser>>() {
        }.getType()));
    }

    private static void putStarList(InPacket packet) throws JSONException {
        String starListStr = packet.optString("stars");
        packet.put("OBJECT_STAR_LIST", (List) GsonUtils.getGson().fromJson(starListStr, new TypeToken<List<VideoOrderRoomUser>>() {
        }.getType()));
    }

    private static void putBidderList(InPacket packet) throws JSONException {
        String bidderListStr = packet.optString("bidder_info");
        packet.put("OBJECT_BIDDER_LIST", (List) GsonUtils.getGson().fromJson(bidderListStr, new TypeToken<List<VideoOrderRoomUser>>() {
        }.getType()));
    }

    private static void putBroadcastNotification(InPacket packet) throws JSONException {
        packet.put("OBJECT_BROADCAST_NOTIFICATION", GsonUtils.getGson().fromJson(packet.toString(), CommonEffectSvgEventBean.class));
    }

    /**
     * UserMsgParser.parseMessage receives the whole packet. For id 508 this runs first, and a
     * JSONException from it skips both join effects.
     */
    private static void putUserMsg(InPacket packet) throws JSONException {
        packet.put("OBJECT_USER_MSG", UserMsgParser.parseMessage(packet));
    }

    /**
     * Declares no checked exception, unlike most helpers. An empty auction_join_info returns at
     * once, and any parse failure is logged here, so a bad join payload never reaches
     * handleEvent's catch.
     */
    private static void putAuctionCpJoinEffect(InPacket newPacket) {
        String jsonStr = newPacket.optString("auction_join_info");
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            newPacket.put("OBJECT_AUCTION_CP_USER_JOIN_EFFECT", GsonUtils.getGson().fromJson(jsonStr, WelcomeAuctionCPBean.class));
        } catch (Exception ex) {
            MDLog.printErrStackTrace("OrderRoomTag", ex);
        }
    }

    /**
     * Follows the same self-contained pattern for admissionEffect. It runs before
     * putAuctionCpJoinEffect for id 508, and a failure here is logged without stopping that call.
     */
    private static void putRichUserJoinEffect(InPacket newPacket) {
        String jsonStr = newPacket.optString("admissionEffect");
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            newPacket.put("OBJECT_RICH_USER_JOIN_EFFECT", GsonUtils.getGson().fromJson(jsonStr, RichUserComeVideoEffectBean.class));
        } catch (Exception ex) {
            MDLog.printErrStackTrace("OrderRoomTag", ex);
        }
    }

    /**
     * Reads hour_rank_message as a plain List<String> rather than as beans, for id 531.
     */
    private static void putHourlyRankInfo(InPacket packet) throws JSONException {
        String jsonStr = packet.optString("hour_rank_message");
        packet.put("OBJECT_HOURLY_RANK_INFO", (List) GsonUtils.getGson().fromJson(jsonStr, new TypeToken<List<String>>() {
        }.getType()));
    }

    /**
     * Ids 566 and 619 both reach this helper, and it parses the raw string as DiamondCubeLampInfo.
     */
    private static void putDiamondCubeInfo(InPacket packet) throws JSONException {
        packet.put("OBJECT_DIAMOND_CUBE_INFO", GsonUtils.getGson().fromJson(packet.getRawString(), DiamondCubeLampInfo.class));
    }

    /**
     * Parses activity_entry into a typed list and stores it only when the list is non-null and
     * non-empty. Consumers therefore see either a populated list or no OBJECT_ACTIVITIES_ENTRY key
     * at all, never an empty list.
     */
    private static void putActivitiesEntry(InPacket newPacket) throws JSONException {
        List<OperationsEntryInfo> list = GsonUtils.getGson().fromJson(newPacket.optString("activity_entry"),
                new TypeToken<List<OperationsEntryInfo>>() {
                }.getType());
        if (list != null && list.size() > 0) {
            newPacket.put("OBJECT_ACTIVITIES_ENTRY", list);
        }
    }
}
