/*
 * Adapter over a list of items whose mutators keep a view in sync: most of them call an optional
 * OnDataChangeListener with the list and its new size, then call notifyDataSetChanged when
 * autoNotify is on. The Silently variants and the flag-taking addAll and clear skip the refresh as
 * asked. notifyDataSetChanged turns autoNotify back on, so setAutoNotify(false) lasts only until
 * the next refresh. Subclasses supply getView.
 */
package com.talvetra.momo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 基本的LIstadapter 封装了一个list
 * 
 * 
 * @param <T>
 *            装载对象类型
 */
@Deprecated
public abstract class BaseListAdapter<T> extends BaseAdapter {
	public interface OnDataChangeListener {
		void onChanged(List list, int size);
	}

	private boolean autoNotify = true;
	protected Context context = null;
	protected LayoutInflater inflater = null;
	protected boolean dirty = false;
	protected List<T> items;
	private OnDataChangeListener listener = null;

	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList<T>();
	}

	/**
	 * The given list itself becomes the backing store, replacing the empty list made by the other
	 * constructor, so outside changes to it show up in the adapter.
	 */
	public BaseListAdapter(Context context, List<T> items) {
		this(context);
		this.items = items;
	}

	/**
	 * inflate a layout
	 * 
	 * @param id
	 *            : layout id
	 * @return view
	 */
	public View inflateView(int id) {
		// With no parent, layout params declared on the layout's root view are not applied.
		return inflater.inflate(id, null);
	}

	/**
	 * 加载一个布局到一个viewgoup中
	 * 
	 * @param id
	 * @param viewgroup
	 * @param addToParent
	 * @return
	 */
	public View inflateViewInGroup(int id, ViewGroup viewgroup,
			boolean addToParent) {
		return inflater.inflate(id, viewgroup, addToParent);
	}

	/**
	 * 设置item到指定的位置
	 * 
	 * @param index
	 *            : 索引
	 * @param item
	 *            : 要设置的item
	 */
	public void setItem(int index, T item) {
		// Replaces by removing then inserting at the same index, so the index must already exist;
		// the listener is not called here.
		items.remove(index);
		items.add(index, item);
		if (autoNotify)
			notifyDataSetChanged();
	}

	/***
	 * 添加数据 如果自动刷新开着的话 将会调用notifyDataSetchanged
	 * 
	 * @param item
	 */
	public void add(T item) {
		items.add(item);
		if (listener != null)
			listener.onChanged(items, items.size());
		if (autoNotify)
			notifyDataSetChanged();
	}

	/** ***********************************************
	 * 
	 * 将一组数据全部添加到list中，会先清空list
	 * 
	 * @param arrays
	 */
	public void replaceAll(Collection<? extends T> arrays) {
		// Clears without a listener call or refresh, then appendAll reports the new size once and
		// refreshes if autoNotify is on; e.g. replacing 3 items with 2 reports only size 2.
		items.clear();
		appendAll(arrays);
	}

	public void addAll(Collection<? extends T> arrays, boolean onThread) {
		items.addAll(arrays);
		if (listener != null)
			listener.onChanged(items, items.size());
		if (onThread) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Reorders in place; the listener is not called, only a refresh when autoNotify is on.
	 */
	public void sort(Comparator<? super T> comparator) {
		Collections.sort(this.items, comparator);
		if (autoNotify)
			notifyDataSetChanged();
	}

	public void clear(boolean onView) {
		items.clear();
		if (listener != null)
			listener.onChanged(items, items.size());
		if (onView) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 将一个item数组内容加到item的集合中
	 * 
	 * @param items
	 */
	public void addItems(T... items) {
		for (T item : items) {
			this.items.add(item);
		}
		if (listener != null)
			listener.onChanged(this.items, this.items.size());
		if (autoNotify)
			notifyDataSetChanged();

	}

	public boolean removeAll(List<T> list) {
		boolean result = this.items.removeAll(list);
		if (listener != null)
			listener.onChanged(items, items.size());
		if (autoNotify)
			notifyDataSetChanged();
		return result;
	}

	public List<T> getItems() {
		return items;
	}

	public void removeAt(int index) {
		items.remove(index);
		if (listener != null)
			listener.onChanged(items, items.size());
		if (autoNotify)
			notifyDataSetChanged();
	}

	public void insert(int index, T object) {
		items.add(index, object);
		if (listener != null)
			listener.onChanged(items, items.size());
		if (autoNotify)
			notifyDataSetChanged();
	}

	/**
	 * The listener still hears about the change; only the view refresh is skipped, as in
	 * removeSilently.
	 */
	public void addSilently(T item) {
		items.add(item);
		if (listener != null)
			listener.onChanged(items, items.size());
	}

	/**
	 * 添加一批数据到adapter中 如果自动刷新开着的话 会通知ui更新
	 * 
	 * @param arrays
	 */
	public void appendAll(Collection<? extends T> arrays) {
		addAll(arrays, autoNotify);
	}

	public void setOnDataChangeListener(OnDataChangeListener listener) {
		this.listener = listener;
	}

	public void setAutoNotify(boolean autoNotify) {
		this.autoNotify = autoNotify;
	}

	public void clearAll() {
		clear(autoNotify);
	}

	public boolean remove(T object) {
		boolean b = items.remove(object);
		if (listener != null)
			listener.onChanged(items, items.size());
		if (autoNotify)
			notifyDataSetChanged();
		return b;
	}

	public int getCount() {
		return items.size();
	}

	public T getItem(int i) {
		return items.get(i);
	}

	/**
	 * Ids are positions, so an item's id changes when items before it are added or removed.
	 */
	public long getItemId(int i) {
		return i;
	}

	public Context getContext2() {
		return context;
	}

	/**
	 * 删除一个数据 出数据集后不刷新
	 * 
	 * @param object
	 */
	public void removeSilently(T object) {
		items.remove(object);
		if (listener != null)
			listener.onChanged(items, items.size());
	}

	/**
	 * 计算Item指定的项目在列表中的位置
	 * 
	 * @param item
	 * @return
	 */
	public int indexOf(T item) {
		return items.indexOf(item);
	}

	/**
	 * 计算Item指定的项目在列表中的位置
	 * 
	 * @param item
	 * @return
	 */
	public int indexOfItem(T item) {
		return items.indexOf(item);
	}

	@Override
	public void notifyDataSetChanged() {
		// Clears the dirty flag on every refresh, including refreshes requested through the
		// flag-taking methods.
		dirty = false;
		super.notifyDataSetChanged();
		autoNotify = true;
	}

}
