/*
 * Callbacks for a floating view's removal and for clicks carrying a deep link and a log id.
 */
package com.talvetra.momo.android.view.floatingview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(String deepsLink, String logId);
}
