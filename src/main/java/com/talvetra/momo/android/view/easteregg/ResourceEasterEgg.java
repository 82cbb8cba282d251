/*
 * Pairs a fixed list of trigger words with bundled drawable resource ids at the same index and
 * builds the drawable through DensityUtils.getDrawable. Ids that are zero or negative produce
 * null.
 */
package com.talvetra.momo.android.view.easteregg;

import android.graphics.drawable.Drawable;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;

public class ResourceEasterEgg extends DrawableLoader<Integer> {

    private static String[] resourceNames = {
            "嘿嘿",
            "2333"
    };
    private static int[] drawableResIds = {
            R.drawable.em202,
            R.drawable.em201
    };

    /**
     * The ids are boxed because the base class is typed on Integer. resourceNames and
     * drawableResIds pair up by index, so the two arrays need to stay in the same order.
     */
    public ResourceEasterEgg() {
        setKeys(resourceNames);
        Integer[] resourceItems = new Integer[drawableResIds.length];
        for (int i = 0; i < resourceItems.length; i++) {
            resourceItems[i] = drawableResIds[i];
        }
        setItems(resourceItems);
    }

    @Override
    protected Drawable createDrawable(Integer item) {
        if (item > 0) {
            return DensityUtils.getDrawable(item);
        }
        return null;
    }
}
