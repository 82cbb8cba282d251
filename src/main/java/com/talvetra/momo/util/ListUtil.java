package com.talvetra.momo.util;

import java.util.List;

public class ListUtil {
    /** The first max items of the list (all of a shorter one); null for null. */
    public static <T> List<T> limit(List<T> list, int max) {
        return list == null || list.size() <= max ? list : list.subList(0, max);
    }
}
