package com.talvetra.momo.knock;

import java.util.Map;

/**
 * Knock statistics: clicks on the top banner card and on the knock card.
 */
public interface KnockService {
    void logCardClick(String subtitle, String title, String cardId, String page, String showMillis,
                      String extraInfo, Map<String, String> params);

    void logClick(String subTitle, String title, String businessId, String page, String showMillis,
                  String source, Map<String, String> params);
}
