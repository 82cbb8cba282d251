/*
 * Contract for turning a share type string into a share action.
 */
package com.talvetra.momo.android.view.share;

public interface ShareActionFactory {

	public ShareAction create(String shareType);
	
}
