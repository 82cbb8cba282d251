package com.talvetra.momo.gift.bean;

import java.util.Map;

/**
 * How a continuity gift's banner plate looks for each button count: its background (a resource id,
 * or an image address) and its frame animation (a resource id).
 */
public interface ContinuityGiftConfig {
    Map<Integer, Object> getBackgroundMap();

    Map<Integer, Integer> getAnimationMap();
}
