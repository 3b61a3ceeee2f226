/*
 * Backs a wheel with a fixed array: the row count is the array length and each row shows its
 * element's string form.
 */
package com.ixbetia.golfsense.ui.wheel;

import android.content.Context;

/**
 * Wheel adapter over an array of items, shown by their toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		T item = items[index];
		// A null element shows as an empty row.
		return item == null ? "" : item.toString();
	}
}
