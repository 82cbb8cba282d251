/*
 * A single callback, called by TipDrawable.notifyDismiss when a tip is dismissed.
 */
package com.talvetra.momo.android.view.tips.tip;

public interface TipDismissListener {
    void onDismiss();
}
