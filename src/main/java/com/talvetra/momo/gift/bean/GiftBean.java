package com.talvetra.momo.gift.bean;

import java.util.Map;

/**
 * A gift as the gift banners show it.
 */
public class GiftBean implements ContinuityGiftConfig {
    private Map<Integer, Object> backgroundMap;
    private Map<Integer, Integer> animationMap;

    @Override
    public Map<Integer, Object> getBackgroundMap() {
        return backgroundMap;
    }

    public void setBackgroundMap(Map<Integer, Object> backgroundMap) {
        this.backgroundMap = backgroundMap;
    }

    @Override
    public Map<Integer, Integer> getAnimationMap() {
        return animationMap;
    }

    public void setAnimationMap(Map<Integer, Integer> animationMap) {
        this.animationMap = animationMap;
    }
}
