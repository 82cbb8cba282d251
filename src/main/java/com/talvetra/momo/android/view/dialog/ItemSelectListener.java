package com.talvetra.momo.android.view.dialog;

/**
 * 实现此接口以便接收选项点击事件
 */
public interface ItemSelectListener {
	/**
	 * 选择指定index的项目
	 * @param index 项目位置
	 */
	void onItemSelected(int index);
	
}
