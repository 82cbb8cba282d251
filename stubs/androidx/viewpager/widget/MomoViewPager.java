/*
 * Stand-in for the app's ViewPager subclass that its framework library places in the androidx
 * package (no registry serves it): a plain androidx ViewPager.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MomoViewPager extends ViewPager {
    public MomoViewPager(Context context) {
        super(context);
    }

    public MomoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
