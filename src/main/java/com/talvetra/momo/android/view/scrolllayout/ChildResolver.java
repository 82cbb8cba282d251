package com.talvetra.momo.android.view.scrolllayout;

import android.view.View;

/**
 * ClassName：ChildResolver.java
 *
 */
public interface ChildResolver<V extends View> {

	/**通过上一个元素重新解析子元素
	 * @param view 父容器
	 * @param lastChild 上一个子元素
	 * @return child
	 */
	public V resolveFirst(ScrollLayout view,V lastChild);
	
	/**通过第一个元素重新解析子元素
	 * @param view 父容器
	 * @param firstChild 第一个子元素
	 * @return child
	 */
	public V resolveLast(ScrollLayout view,V firstChild);
}
