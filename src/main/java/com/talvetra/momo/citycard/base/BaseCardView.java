package com.talvetra.momo.citycard.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.talvetra.momo.citycard.CityCardManager;

/** A city card: a card view over a screen, filled from a bundle; while on screen it is the card that CityCardManager closes. */
public abstract class BaseCardView extends FrameLayout {
    public BaseCardView(Context context) {
        super(context);
    }

    public abstract void setData(Bundle model);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CityCardManager.getInstance().onCardShown(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CityCardManager.getInstance().onCardGone(this);
        super.onDetachedFromWindow();
    }
}
