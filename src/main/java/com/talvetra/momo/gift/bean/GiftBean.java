package com.talvetra.momo.gift.bean;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.talvetra.android.module.giftplayer.R;

import java.util.Map;

/**
 * A gift as the gift banners show it.
 */
public class GiftBean implements ContinuityGiftConfig {
    private Map<Integer, Object> backgroundMap;
    private Map<Integer, Integer> animationMap;
    private int animType;
    private int effectMode;
    private int giftCount;
    private CharSequence title;
    private CharSequence desc;
    private Drawable giftDrawable;
    private String avatarUrl;
    private Drawable avatarDrawable;
    private int avatarDefaultRes;
    private boolean blurAvatar;
    private boolean crit;
    private boolean bigCrit;
    /** The bounce type that the super-gift icon plays on a crit. */
    private int bounceScale;
    private int numberColor = Color.WHITE;
    /** An animation-list drawable that plays behind the count while it pops. */
    private int numberBackgroundRes = R.drawable.chat_gift_advance_background;
    private String superEffect;
    private boolean showSuperGift;
    private boolean skipFirstEffect;
    private String firstEffect;
    private String firstEffectId;
    private String secondEffect;
    private String secondEffectId;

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

    public int getAnimType() {
        return animType;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public int getEffectMode() {
        return effectMode;
    }

    public void setEffectMode(int effectMode) {
        this.effectMode = effectMode;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public void setDesc(CharSequence desc) {
        this.desc = desc;
    }

    public Drawable getGiftDrawable() {
        return giftDrawable;
    }

    public void setGiftDrawable(Drawable giftDrawable) {
        this.giftDrawable = giftDrawable;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Drawable getAvatarDrawable() {
        return avatarDrawable;
    }

    public void setAvatarDrawable(Drawable avatarDrawable) {
        this.avatarDrawable = avatarDrawable;
    }

    public int getAvatarDefaultRes() {
        return avatarDefaultRes;
    }

    public void setAvatarDefaultRes(int avatarDefaultRes) {
        this.avatarDefaultRes = avatarDefaultRes;
    }

    public boolean isBlurAvatar() {
        return blurAvatar;
    }

    public void setBlurAvatar(boolean blurAvatar) {
        this.blurAvatar = blurAvatar;
    }

    public boolean isCrit() {
        return crit;
    }

    public void setCrit(boolean crit) {
        this.crit = crit;
    }

    public boolean isBigCrit() {
        return bigCrit;
    }

    public void setBigCrit(boolean bigCrit) {
        this.bigCrit = bigCrit;
    }

    public int getBounceScale() {
        return bounceScale;
    }

    public void setBounceScale(int bounceScale) {
        this.bounceScale = bounceScale;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public void setNumberColor(int numberColor) {
        this.numberColor = numberColor;
    }

    public int getNumberBackgroundRes() {
        return numberBackgroundRes;
    }

    public void setNumberBackgroundRes(int numberBackgroundRes) {
        this.numberBackgroundRes = numberBackgroundRes;
    }

    public String getSuperEffect() {
        return superEffect;
    }

    public void setSuperEffect(String superEffect) {
        this.superEffect = superEffect;
    }

    public boolean isShowSuperGift() {
        return showSuperGift;
    }

    public void setShowSuperGift(boolean showSuperGift) {
        this.showSuperGift = showSuperGift;
    }

    public boolean isSkipFirstEffect() {
        return skipFirstEffect;
    }

    public void setSkipFirstEffect(boolean skipFirstEffect) {
        this.skipFirstEffect = skipFirstEffect;
    }

    public String getFirstEffect() {
        return firstEffect;
    }

    public String getFirstEffectId() {
        return firstEffectId;
    }

    /** The effect that opens the video: its address and its id. */
    public void setFirstEffect(String effect, String effectId) {
        this.firstEffect = effect;
        this.firstEffectId = effectId;
    }

    public String getSecondEffect() {
        return secondEffect;
    }

    public String getSecondEffectId() {
        return secondEffectId;
    }

    /** The effect that always plays: its address and its id. */
    public void setSecondEffect(String effect, String effectId) {
        this.secondEffect = effect;
        this.secondEffectId = effectId;
    }
}
