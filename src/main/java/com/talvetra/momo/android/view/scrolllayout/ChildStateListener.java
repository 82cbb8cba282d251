/*
 * Callback that receives a child view and its new integer state.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.view.View;

/** 
 * @ClassName: ChildStateListener  
 * @description: 子视图状态变化监听器
 *  
 */
public interface ChildStateListener {
	public void onChildStateChanged(View child, int newState);
}
