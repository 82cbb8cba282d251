/*
 * Factory that delegates creation to the static share action registry.
 */
package com.talvetra.momo.android.view.share;

public class DefaultShareActionFactory implements ShareActionFactory {

	@Override
	public ShareAction create(String shareType) {
		return ShareActionManager.create(shareType);
	}

}
