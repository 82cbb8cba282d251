/*
 * Stand-in for the Patrons native heap-shrinking library (outside SDK, native, not served): no heap
 * is changed.
 */
package com.alibaba.android.patronus;

import android.content.Context;

public final class Patrons {
    /** Returns 0, the library's success code. */
    public static int init(Context context, Object config) {
        return 0;
    }
}
