package com.talvetra.momo.businessmodel.statistics;

import com.talvetra.mmstatistics.store.StatisticsStore;
import com.talvetra.momo.protocol.http.core.HttpClient;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

/** Uploads the submitted statistics events; the Flowable gives how many were sent. */
public class StatisticsRepository {
    public Flowable<Integer> uploadStatistics() {
        return Flowable.fromCallable(() -> {
            List<String> events = StatisticsStore.takeAll();
            if (events.isEmpty()) {
                return 0;
            }
            Map<String, String> p = new HashMap<>();
            p.put("events", new JSONArray(events).toString());
            try {
                HttpClient.postForJson("https://api.app.example/v1/statistics/upload", p);
            } catch (Exception e) {
                for (String event : events) {
                    StatisticsStore.add(event);
                }
                throw e;
            }
            return events.size();
        });
    }
}
