package com.talvetra.framework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Hands the lifecycle of every fragment of every FragmentActivity to a FragmentLifecycleListener;
 * a resumed fragment that the user sees also counts as a visible resume.
 */
public class FragmentLifecycleDispatcher extends FragmentManager.FragmentLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks {
    private final FragmentLifecycleListener listener;

    public FragmentLifecycleDispatcher(FragmentLifecycleListener listener) {
        this.listener = listener;
    }

    private static boolean isVisible(Fragment f) {
        return f.getUserVisibleHint() && !f.isHidden();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
        listener.onFragmentPreAttached(f);
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        listener.onFragmentAttached(f, f.getActivity());
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        listener.onFragmentCreate(f, savedInstanceState);
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        listener.onFragmentViewCreated(f, LayoutInflater.from(v.getContext()), (ViewGroup) v.getParent(), savedInstanceState);
    }

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        listener.onFragmentActivityCreated(f, savedInstanceState);
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        listener.onFragmentStarted(f);
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        listener.onFragmentResume(f);
        if (isVisible(f)) {
            listener.onFragmentVisibleResume(f);
        }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        if (isVisible(f)) {
            listener.onFragmentVisiblePause(f);
        }
        listener.onFragmentPause(f);
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        listener.onFragmentSaveInstanceState(f, outState);
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        listener.onFragmentStopped(f);
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        listener.onFragmentDestroy(f);
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        listener.onFragmentDetached(f);
    }
}
