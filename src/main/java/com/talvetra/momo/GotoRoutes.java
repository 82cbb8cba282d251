/*
 * Keeps two fixed sets of goto route names and answers whether a given name is in either one. It
 * also offers a pass-through that hands a full goto url to a GotoRouter. Both sets are created by
 * field initializers and filled once by the static block when the class is first initialized, so
 * every public method sees complete sets. After that the sets are only read: the two contains
 * methods test membership, while routeGoto consults neither set and leaves the decision to the
 * router's handleGoto. A name may sit in both sets, and callers choose which check to run.
 */
package com.talvetra.momo;

import com.talvetra.android.router.momo.GotoRouter;

import info.xudshen.android.appasm.a_2;

import java.util.HashSet;
import java.util.Set;

public class GotoRoutes {

    // 支持的goto路由
    private static Set<String> routerPaths = new HashSet<>();
    /**
     * This set is separate from routerPaths, and containsExtraRouterPath is its only reader. Names
     * such as goto_push_sound_setting also appear in routerPaths, with no interaction between the
     * two sets.
     */
    private static Set<String> extraRouterPaths = new HashSet<>();

    static {
        // This block runs after both field initializers above because static initializers execute
        // in textual order. Placing it before the field declarations would make these calls see
        // null sets and fail with a NullPointerException.
        initRouterPaths();
        initExtraRouterPaths();
    }

    /**
     * These are plain adds into routerPaths with no checks. To support another route name, add one
     * line here, spelled exactly as callers will pass it, since HashSet matching is exact and
     * case-sensitive: goto_Half_ScrollBase does not match goto_half_scrollbase.
     */
    private static void initRouterPaths() {
        routerPaths.add("goto_chat");
        routerPaths.add("goto_group_chat");
        routerPaths.add("goto_discuss_chat");
        routerPaths.add("goto_myemote");
        routerPaths.add("goto_vipcenter");
        routerPaths.add("goto_vipbuy");
        routerPaths.add("goto_groupinvite");
        routerPaths.add("goto_tieba_tielist");
        routerPaths.add("goto_tieba_tie");
        routerPaths.add("goto_url");
        routerPaths.add("goto_app");
        // Entries need not start with goto_; a bare name such as url is matched the same way.
        routerPaths.add("url");
        routerPaths.add("goto_roaming");

        routerPaths.add("goto_gameprofile");
        routerPaths.add("goto_gamecenter");
        routerPaths.add("goto_group_space");
        routerPaths.add("goto_emote");
        routerPaths.add("goto_setting");
        routerPaths.add("goto_event");
        routerPaths.add("goto_group_feed");
        routerPaths.add("goto_feedback");
        routerPaths.add("goto_gamefeedback");
        routerPaths.add("goto_checkmomoversion");

        routerPaths.add("goto_recommend_friends");
        routerPaths.add("goto_grouplist");
        routerPaths.add("goto_group_site_nearby");
        routerPaths.add("goto_transfer_newergroup");
        routerPaths.add("goto_create_group");
        routerPaths.add("goto_addfriend");
        routerPaths.add("goto_contacts");
        routerPaths.add("goto_emoteshop_category");
        routerPaths.add("goto_recruitgroups");
        routerPaths.add("goto_group_recommend");

        routerPaths.add("goto_user_feed");
        routerPaths.add("goto_gamegroup");
        routerPaths.add("goto_common_part");
        routerPaths.add("goto_group_apply");
        routerPaths.add("goto_visitorlist");

        routerPaths.add("goto_profile_visitor");
        routerPaths.add("goto_feed_visitor");
        routerPaths.add("goto_feed_photo");
        routerPaths.add("goto_commonfeed_profile");

        routerPaths.add("goto_social_bind");
        routerPaths.add("goto_edit_user_profile");
        routerPaths.add("goto_friendfeed");
        routerPaths.add("goto_homepage");
        routerPaths.add("goto_nearby");
        routerPaths.add("goto_decoration_profile");
        routerPaths.add("goto_group_new_party");
        routerPaths.add("goto_publish_groupfeed");
        routerPaths.add("goto_edit_workplace");
        routerPaths.add("goto_edit_living");
        routerPaths.add("goto_set_chatbackground");
        routerPaths.add("goto_emoteshop");
        routerPaths.add("goto_group_profile");
        routerPaths.add("goto_user_group_list");
        routerPaths.add("goto_svipbuy");
        routerPaths.add("goto_help");
        routerPaths.add("goto_myfriends");
        routerPaths.add("goto_mygroups");
        routerPaths.add("goto_stealthmode");
        routerPaths.add("goto_function_notifysetting");
        routerPaths.add("goto_app_directdownload");
        routerPaths.add("goto_special_user_lists");
        routerPaths.add("goto_music_send");
        routerPaths.add("goto_create_commongroup");
        routerPaths.add("goto_group_category_list");
        routerPaths.add("goto_group_recommend_more");
        routerPaths.add("goto_feed_video");
        routerPaths.add("goto_publish_feedvideo");

        routerPaths.add("goto_safe_center");
        routerPaths.add("goto_vip_hidden");
        routerPaths.add("goto_vip_msg_manage");
        routerPaths.add("goto_alert");
        routerPaths.add("goto_custom_emotion_edit");
        routerPaths.add("goto_group_memberlist");
        routerPaths.add("goto_user_feedlist");
        routerPaths.add("goto_group_question_setting");
        routerPaths.add("goto_feed_fromnearby");
        routerPaths.add("goto_publish_moment");
        routerPaths.add("goto_tag_edit_page");
        routerPaths.add("goto_user_momentlist");
        routerPaths.add("goto_ad_video_detail");
        routerPaths.add("goto_ad_video_detail_full_screen");
        routerPaths.add("goto_user_feedlist");
        routerPaths.add("goto_microvideo_list");
        routerPaths.add("goto_friend_notice");

        routerPaths.add("goto_nearby_microvideo");
        routerPaths.add("goto_nearby_popup_ad");
        routerPaths.add("goto_download_game_ad");
        routerPaths.add("goto_mini_profile");
        routerPaths.add("goto_chat_gifttray");
        routerPaths.add("goto_invite_friend");
        routerPaths.add("goto_friend_audio_chat");
        routerPaths.add("goto_digital_monster_scan");
        routerPaths.add("goto_chat_half_screen");
        routerPaths.add("goto_square_chat");
        routerPaths.add("goto_square_voice_chat");
        routerPaths.add("goto_profile_chat_multi");
        routerPaths.add("goto_harass_greeting_setting");
        routerPaths.add("goto_safe_scan_face");
        routerPaths.add("goto_privacy_setting");
        routerPaths.add("goto_vchat_super_room");
        routerPaths.add("goto_password_envelopes");
        routerPaths.add("goto_dub_list_page");
        routerPaths.add("goto_topic_collect");
        routerPaths.add("goto_hellochat_list");
        routerPaths.add("goto_show_web_panel");
        routerPaths.add("goto_show_full_web_panel");
        routerPaths.add("goto_new_bind_phone");
        routerPaths.add("goto_diandian_profile");
        routerPaths.add("goto_push_sound_setting");
        routerPaths.add("goto_shenghao_setting");
        routerPaths.add("goto_live_setting");
        routerPaths.add("goto_wechat_miniprogram");
        routerPaths.add("goto_scan_qrcode");
        routerPaths.add("goto_nearbylive");
        routerPaths.add("goto_nearbyfeed");
        routerPaths.add("goto_gamecard");
        routerPaths.add("goto_call");
        routerPaths.add("goto_copy");
        routerPaths.add("goto_recommendvideo");
        routerPaths.add("goto_wechat");
        routerPaths.add("goto_user_feed_media_wall");
        routerPaths.add("goto_contact");
        routerPaths.add("goto_group_inactive_manage");
        routerPaths.add("goto_real_certification");
        routerPaths.add("goto_auth_certification_center");
        routerPaths.add("goto_scanfunc_qrcode");
        routerPaths.add("goto_hello_chat_gift");
        routerPaths.add("goto_image_browser");
        routerPaths.add("goto_photo_preview_nearby");
        routerPaths.add("goto_Half_ScrollBase");
        routerPaths.add("goto_publish_photo_merge_video_feed");
        routerPaths.add("goto_people_search_bar");
    }

    /**
     * This ignores both sets: the url is passed unchanged to the GotoRouter returned by a_2.a, and
     * handleGoto's result is returned as is. A name missing from routerPaths can therefore still
     * be handled here.
     */
    public static boolean routeGoto(String url) {
        return ((GotoRouter) a_2.a(GotoRouter.class)).handleGoto(url);
    }

    /**
     * The same static block fills this set right after routerPaths, and like it, the set is never
     * changed afterwards.
     */
    private static void initExtraRouterPaths() {
        extraRouterPaths.add("goto_arpet");
        extraRouterPaths.add("goto_arpet_feedlist");
        extraRouterPaths.add("goto_arpet_feed");
        extraRouterPaths.add("goto_arpet_feed_video");
        extraRouterPaths.add("goto_push_sound_setting");
        extraRouterPaths.add("goto_set_noticering");
        extraRouterPaths.add("goto_store_center");
        // Names here need no goto_ prefix either; weex and soul_match_share are matched as exact
        // strings.
        extraRouterPaths.add("weex");
        extraRouterPaths.add("soul_match_share");
        extraRouterPaths.add("goto_nearby_online_user_page");
        extraRouterPaths.add("goto_diandian_profile");
        extraRouterPaths.add("goto_nearby_match_list");
        extraRouterPaths.add("goto_nearby_diandian_both_like");
        extraRouterPaths.add("goto_create_discuss");
    }

    /**
     * This is an exact membership test on routerPaths. A null path reaches HashSet.contains, which
     * returns false because null was never added, so both checks answer false for null.
     */
    public static boolean containsRouterPath(String path) {
        return routerPaths.contains(path);
    }

    /**
     * The explicit null check gives the same false result for null as containsRouterPath, just
     * without calling into the set.
     */
    public static boolean containsExtraRouterPath(String path) {
        return path != null && extraRouterPaths.contains(path);
    }

}
