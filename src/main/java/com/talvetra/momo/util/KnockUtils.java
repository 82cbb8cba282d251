package com.talvetra.momo.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.android.view.dialog.QTopCardView;
import com.talvetra.momo.knock.bean.KnockTopCardBean;
import com.talvetra.momo.util.view.BadgeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The knock top card over an activity: taking it down, its log parameters and its badges.
 */
public class KnockUtils {
    /** When the top card was shown (System.currentTimeMillis()); set by whoever shows it. */
    public static long topCardShowTime;

    /**
     * Takes the top card off the activity's window and stops its animations. reason: 2 closed by
     * the user, 5 left through the card's action.
     */
    public static void dismissTopCard(Activity activity, int reason) {
        QTopCardView card = find(activity.getWindow().getDecorView());
        if (card == null) {
            return;
        }
        card.release();
        ((ViewGroup) card.getParent()).removeView(card);
        MDLog.i("knock", "top card dismissed, reason " + reason);
    }

    private static QTopCardView find(View view) {
        if (view instanceof QTopCardView) {
            return (QTopCardView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                QTopCardView card = find(group.getChildAt(i));
                if (card != null) {
                    return card;
                }
            }
        }
        return null;
    }

    /** The card's kind for click logs: its style, or "KNOCK" for a recommended person. */
    public static Map<String, String> buildLogParams(KnockTopCardBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("style", bean.getCardInfo() != null ? bean.getCardInfo().getStyle() : "KNOCK");
        return params;
    }

    /** Badges from a JSON array of {"text", "bgColor"}; null when there is none to read. */
    public static List<BadgeView.Badge> parseBadges(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<BadgeView.Badge> badges = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                badges.add(new BadgeView.Badge(item.optString("text"), item.optString("bgColor")));
            }
            return badges;
        } catch (JSONException e) {
            MDLog.printErrStackTrace("knock", e);
            return null;
        }
    }
}
