package com.talvetra.momo.statistics.traffic;

/**
 * Stand-in: the store of traffic records. TrafficStatistics keeps no records (it reports the traffic since
 * the last account change), so none expire.
 */
public class TrafficStatisticsManager {
    private static final TrafficStatisticsManager INSTANCE = new TrafficStatisticsManager();

    public static TrafficStatisticsManager getInstance() {
        return INSTANCE;
    }

    public void cleanExpired() {
    }
}
