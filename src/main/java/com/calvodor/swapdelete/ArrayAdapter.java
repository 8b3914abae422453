package com.calvodor.swapdelete;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list the subclass hands in. The list is shared, not copied, so changes the
 * subclass makes to it show after notifyDataSetChanged.
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {
	private final List<T> items;

	public ArrayAdapter(List<T> items) {
		this.items = items;
	}

	@Override
	public T getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return items.get(position);
	}
}
