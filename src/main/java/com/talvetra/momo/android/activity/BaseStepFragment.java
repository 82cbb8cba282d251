/*
 * Abstract step fragment that adds only a protected constructor to BaseBundleFragment.
 */
package com.talvetra.momo.android.activity;

@Deprecated
public abstract class BaseStepFragment extends BaseBundleFragment {

    protected BaseStepFragment() {
    }

}
