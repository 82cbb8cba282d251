package com.talvetra.mmstatistics.core;

import com.talvetra.momo.businessmodel.statistics.StatisticsRepository;

import io.reactivex.schedulers.Schedulers;

/** Uploads every pending statistics event now, in the background; failed events stay pending. */
public class StatisticsUploader {
    public static void uploadAll() {
        new StatisticsRepository().uploadStatistics()
                .subscribeOn(Schedulers.io())
                .subscribe(count -> {
                }, error -> {
                });
    }
}
