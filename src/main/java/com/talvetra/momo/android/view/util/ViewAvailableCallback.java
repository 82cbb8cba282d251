package com.talvetra.momo.android.view.util;

/**
 * The name the album's tip callback uses for OnViewAvailableListener.
 */
public interface ViewAvailableCallback extends OnViewAvailableListener {
}
