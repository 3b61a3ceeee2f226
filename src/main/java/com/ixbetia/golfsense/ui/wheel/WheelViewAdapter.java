/*
 * WheelView asks for the row count and for each row's view, passing its reused view as convertView
 * and a null parent.
 */
package com.ixbetia.golfsense.ui.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of a {@link WheelView}.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
