/*
 * Adapter over two parallel arrays: names gives the row text, and sel, held by reference, gives
 * the tick state. A flag changed in sel therefore shows once the list redraws. Subclasses change
 * which rows are ticked by overriding isChecked.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbetia.golfsense.R;

/**
 * List of club names, each with a tick icon shown while its flag in sel is set. The click
 * handlers toggle the flag and the icon themselves.
 */
class CheckableClubAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	final String[] names;
	/**
	 * Indexed by row position in this class, so it must be at least as long as names.
	 */
	final boolean[] sel;

	public CheckableClubAdapter(Context context, String[] names, boolean[] sel) {
		inflater = LayoutInflater.from(context);
		this.names = names;
		this.sel = sel;
	}

	/** Whether the row at this position shows its tick. */
	boolean isChecked(int position) {
		return sel[position];
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows get both their text and their icon set again, so no stale tick carries over.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_icon_text, null);
		((TextView) view.findViewById(R.id.text)).setText(names[position]);
		view.findViewById(R.id.icon).setVisibility(isChecked(position) ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
