package com.talvetra.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Hears the lifecycle of every fragment of the app (FragmentLifecycleDispatcher calls it). */
public interface FragmentLifecycleListener {
    void onFragmentPreAttached(Fragment f);

    void onFragmentAttached(Fragment f, Activity activity);

    void onFragmentCreate(Fragment f, Bundle savedInstanceState);

    void onFragmentViewCreated(Fragment f, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onFragmentResume(Fragment f);

    void onFragmentActivityCreated(Fragment f, Bundle savedInstanceState);

    void onFragmentPause(Fragment f);

    void onFragmentSaveInstanceState(Fragment f, Bundle outState);

    void onFragmentStarted(Fragment f);

    void onFragmentStopped(Fragment f);

    void onFragmentDestroy(Fragment f);

    void onFragmentDetached(Fragment f);

    void onFragmentLoad(Fragment f);

    void onFragmentVisibleResume(Fragment f);

    void onFragmentVisiblePause(Fragment f);
}
