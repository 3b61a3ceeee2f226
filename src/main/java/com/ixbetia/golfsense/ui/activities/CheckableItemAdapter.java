/*
 * Tick-list adapter whose rows are always ticked: isChecked ignores the position, so sel is kept
 * but never read here.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Context;

/**
 * Rows for the clubs picked in a set: names holds only the picked clubs while sel covers the
 * whole set, so there is one row per name and every row is ticked.
 */
class CheckableItemAdapter extends CheckableClubAdapter {

	public CheckableItemAdapter(Context context, String[] names, boolean[] sel) {
		super(context, names, sel);
	}

	@Override
	boolean isChecked(int position) {
		return true;
	}
}
