/*
 * Loads a business ad for a reward screen and drives that screen with the result. loadAd runs the
 * repository call as a MomoTaskExecutor task; on success it sends tracking URLs, stores the
 * entity, and then tells a still-open activity to show content, play the video, show the bottom
 * component and start a countdown. On error the activity is finished. showAward later reuses the
 * stored entity, and release cancels pending tasks under the same tag and drops the activity
 * reference.
 */
package com.talvetra.momo;

import com.talvetra.mmutil.task.MomoTaskExecutor;
import com.talvetra.momo.ads.AdTracker;
import com.talvetra.momo.bean.ADEntity;

import java.lang.ref.WeakReference;

public class BusinessAdAwardPresenter {
    /**
     * Every use re-reads get(), because the activity can be collected or cleared between a load
     * starting and its callback arriving.
     */
    private WeakReference<BusinessAdAwardActivity> activityRef;
    private ADEntity adEntity;

    public BusinessAdAwardPresenter(BusinessAdAwardActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Built from this instance's hashCode, so loadAd and release compute the same tag and release
     * cancels exactly this presenter's tasks.
     */
    private Object getTaskTag() {
        StringBuilder sb = new StringBuilder();
        sb.append("BusinessAdAwardPresenter#").append(hashCode());
        return sb.toString();
    }

    public void release() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.clear();
        }

        // Runs even when the reference is already empty, so a load can still be cancelled after
        // the activity is gone.
        MomoTaskExecutor.cancelAllTasksByTag(getTaskTag());
    }

    public void loadAd(final String c, final String tt, final String order, final String mdId) {
        MomoTaskExecutor.execute(getTaskTag(), new MomoTaskExecutor.Task<Object, Object, ADEntity>() {

            @Override
            protected ADEntity executeTask(Object[] objects) throws Exception {
                // The result may be null; onAdLoaded checks for null before it touches the entity.
                return AdRepository.getInstance().loadAd(c, tt, order, mdId);
            }

            @Override
            protected void onTaskSuccess(ADEntity adEntity) {
                onAdLoaded(adEntity);
            }

            @Override
            protected void onTaskError(Exception e) {
                super.onTaskError(e);
                BusinessAdAwardActivity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }

            protected void onAdLoaded(ADEntity adEntity) {
                super.onTaskSuccess(adEntity);

                //广告上报
                if (adEntity != null) {
                    // Tracking is sent before the activity check, so it goes out even if the
                    // screen is already closing.
                    AdTracker.getInstance().sendTrackingUrls(adEntity.getTrackingUrls());
                }

                // Stored before the activity check, so getAd and showAward see the entity even
                // when the UI update below is skipped.
                BusinessAdAwardPresenter.this.adEntity = adEntity;
                if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                    return;
                }

                if (adEntity != null) {
                    activityRef.get().setContentVisible(true);
                    activityRef.get().playVideo(adEntity.getVideo());
                    activityRef.get().showBottomComponent(adEntity);
                    if (adEntity.getVideo() != null) {
                        // The duration is floored to whole units for the countdown; for example
                        // 15.7 gives 15.
                        int time = (int) Math.floor((adEntity.getVideo().getDuration()));
                        activityRef.get().updateCountdown(time);
                    }
                }
            }
        });
    }

    public void showAward() {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            // adEntity may still be null if the load has not finished or returned nothing.
            activityRef.get().showFinishComponent(adEntity);
        }
    }

    public ADEntity getAd() {
        return adEntity;
    }
}
