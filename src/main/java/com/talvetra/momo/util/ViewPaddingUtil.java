package com.talvetra.momo.util;

import android.view.View;
import android.view.ViewStub;

/**
 * Helpers for labels kept in ViewStubs: the stub remembers the view it inflated (its tag), so the
 * label is inflated once and found again afterwards; and paddings set in one call.
 */
public class ViewPaddingUtil {

    public static void applyPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public static boolean isInflated(ViewStub stub) {
        return stub.getTag() instanceof View;
    }

    public static View findInflated(ViewStub stub, int id) {
        View root = (View) stub.getTag();
        return root.getId() == id ? root : root.findViewById(id);
    }

    /** Inflates the stub the first time; later calls return the same view. */
    public static View inflate(ViewStub stub, int id) {
        if (!isInflated(stub)) {
            stub.setTag(stub.inflate());
        }
        return findInflated(stub, id);
    }
}
