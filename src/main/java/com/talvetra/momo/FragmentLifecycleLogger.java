/*
 * Fragment lifecycle listener that writes debug logs and feeds page-speed measurement. Create and
 * destroy are forwarded to PageSpeedMonitor. Both plain resume and visible resume report the page
 * as resumed, under the name from PageSpeedUtils. Visible resume also tells the application that a
 * page became visible. Callbacks with empty bodies do nothing.
 */
package com.talvetra.momo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.base.FragmentLifecycleListener;
import com.talvetra.framework.statistics.pagespeed.PageSpeedMonitor;
import com.talvetra.framework.statistics.pagespeed.PageSpeedUtils;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.test.config.mode.TestModeManager;

/**
 * @Title: FragmentLifecycleLogger
 * @Description: Fragment生命周期监听输出调试日志
 */
public class FragmentLifecycleLogger implements FragmentLifecycleListener {
    @Override
    public void onFragmentPreAttached(Fragment f) {

    }

    @Override
    public void onFragmentAttached(Fragment f, Activity activity) {

    }

    @Override
    public void onFragmentCreate(Fragment f, Bundle savedInstanceState) {
        MDLog.d("FragmentLifecycle", "onFragmentCreate : " + f.getClass().getSimpleName() + f.hashCode());
        // Paired with onFragmentDestroyed in onFragmentDestroy, so the monitor sees each
        // fragment's start and end.
        PageSpeedMonitor.getInstance().onFragmentCreated(f);
    }

    @Override
    public void onFragmentViewCreated(Fragment f, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentResume(Fragment f) {
        // The page name comes from PageSpeedUtils, not from the class name used in the log line.
        PageSpeedMonitor.getInstance().onPageResumed(PageSpeedUtils.getPageName(f));
        MDLog.d("FragmentLifecycle", "%s@%d : onFragmentResume", f.getClass().getName(), f.hashCode());

        // Only when the test mode manager reports mode 1 is the resumed fragment's class name
        // saved under KEY_CURRENT_FRAGMENT.
        if (TestModeManager.getInstance().getMode() == 1) {
            KV.saveValue("KEY_CURRENT_FRAGMENT", (Object) f.getClass().getName());
        }
    }

    @Override
    public void onFragmentActivityCreated(Fragment f, Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentPause(Fragment f) {
        MDLog.d("FragmentLifecycle", "%s@%d : onFragmentPause", f.getClass().getName(), f.hashCode());
    }

    @Override
    public void onFragmentSaveInstanceState(Fragment f, Bundle outState) {

    }

    @Override
    public void onFragmentStarted(Fragment f) {

    }

    @Override
    public void onFragmentStopped(Fragment f) {

    }

    @Override
    public void onFragmentDestroy(Fragment f) {
        // Closes what onFragmentCreate opened for this fragment in the monitor.
        PageSpeedMonitor.getInstance().onFragmentDestroyed(f);
    }

    @Override
    public void onFragmentDetached(Fragment f) {

    }

    @Override
    public void onFragmentLoad(Fragment f) {
        MDLog.d("FragmentLifecycle", "%s@%d : onFragmentLoad", f.getClass().getName(), f.hashCode());
    }

    @Override
    public void onFragmentVisibleResume(Fragment f) {
        // Same resume report as onFragmentResume, so a fragment that gets both callbacks is
        // reported twice.
        PageSpeedMonitor.getInstance().onPageResumed(PageSpeedUtils.getPageName(f));
        MDLog.d("FragmentLifecycle", "%s@%d : onFragmentVisibleResume", f.getClass().getName(), f.hashCode());
        // Only this callback notifies the application; plain resume does not.
        MomoUtils.getMomoApplication().notifyPageVisible();
    }

    @Override
    public void onFragmentVisiblePause(Fragment f) {
        MDLog.d("FragmentLifecycle", "%s@%d : onFragmentVisiblePause", f.getClass().getName(), f.hashCode());
    }
}
