/*
 * Receives the tip itself when a TipDrawable finishes hiding.
 */
package com.talvetra.momo.android.view.tips.tip;

public interface TipHideListener {

    void onHide(TipBuilder tip);
}
