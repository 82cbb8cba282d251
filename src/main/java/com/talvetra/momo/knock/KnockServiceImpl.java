package com.talvetra.momo.knock;

import com.talvetra.mmstatistics.event.Event;
import com.talvetra.mmstatistics.event.StatEvent;

import java.util.Map;

/**
 * Submits knock clicks as statistics events on page "knock.topcard".
 */
public class KnockServiceImpl implements KnockService {
    private static final Event.Page PAGE = new Event.Page("knock.topcard");

    @Override
    public void logCardClick(String subtitle, String title, String cardId, String page, String showMillis,
                             String extraInfo, Map<String, String> params) {
        submit("card_click", cardId, title, subtitle, page, showMillis, extraInfo, params);
    }

    @Override
    public void logClick(String subTitle, String title, String businessId, String page, String showMillis,
                         String source, Map<String, String> params) {
        submit("recommend_click", businessId, title, subTitle, page, showMillis, source, params);
    }

    private void submit(String action, String id, String title, String subtitle, String page, String showMillis,
                        String extra, Map<String, String> params) {
        StatEvent event = StatEvent.create();
        event.page(PAGE).action(new Event.Action(action)).putExtra("id", id).putExtra("title", title)
                .putExtra("subtitle", subtitle).putExtra("source_page", page).putExtra("show_time", showMillis)
                .putExtra("extra", extra);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                event.putExtra(e.getKey(), e.getValue());
            }
        }
        event.submit();
    }
}
