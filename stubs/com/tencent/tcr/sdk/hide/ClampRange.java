/* Stand-in part of the cloud-streaming SDK (outside SDK): a closed range that clamps values into itself. */
package com.tencent.tcr.sdk.hide;

public final class ClampRange<T extends Comparable<? super T>> {
    private final T mLower;
    private final T mUpper;

    public ClampRange(T lower, T upper) {
        mLower = lower;
        mUpper = upper;
    }

    public boolean contains(T value) {
        return value.compareTo(mLower) >= 0 && value.compareTo(mUpper) <= 0;
    }

    public T clamp(T value) {
        if (value.compareTo(mLower) < 0) {
            return mLower;
        }
        return value.compareTo(mUpper) > 0 ? mUpper : value;
    }
}
