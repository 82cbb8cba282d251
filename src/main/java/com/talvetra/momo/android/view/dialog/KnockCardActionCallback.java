/*
 * Exposes the card's onKnockCardAction as a Kotlin no-argument function and returns that method's
 * result as the invocation result.
 */
package com.talvetra.momo.android.view.dialog;

public final class KnockCardActionCallback implements kotlin.jvm.functions.Function0 {
    private final QTopCardView card;

    public KnockCardActionCallback(QTopCardView card) {
        this.card = card;
    }

    @Override
    public final Object invoke() {
        return card.onKnockCardAction();
    }
}
