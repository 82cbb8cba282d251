/*
 * Callback interface with a single action that takes no arguments and returns nothing.
 */
package com.talvetra.momo.android.activity;

public interface ActionCallback {
	void execute();
}
