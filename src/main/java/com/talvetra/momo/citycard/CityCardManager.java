package com.talvetra.momo.citycard;

import android.content.Context;
import android.view.ViewGroup;

import com.talvetra.momo.citycard.base.BaseCardView;

/** Keeps the city card that is on screen and closes it. */
public class CityCardManager {
    private static final CityCardManager INSTANCE = new CityCardManager();
    private BaseCardView current;

    public static CityCardManager getInstance() {
        return INSTANCE;
    }

    /** The card on screen, or null. */
    public static BaseCardView getCardView() {
        return INSTANCE.current;
    }

    public static boolean isCardShowing() {
        return INSTANCE.current != null;
    }

    public void onCardShown(BaseCardView card) {
        current = card;
    }

    public void onCardGone(BaseCardView card) {
        if (current == card) {
            current = null;
        }
    }

    /** Takes the card that is on screen off it. */
    public void dismiss(Context context) {
        BaseCardView card = current;
        if (card != null && card.getParent() instanceof ViewGroup) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
        current = null;
    }
}
