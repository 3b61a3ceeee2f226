/*
 * Shows a list of strings, one per row, reusing recycled rows through a TextHolder tag so the text
 * view is looked up only once per inflated view.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbetia.golfsense.R;

import java.util.ArrayList;

class TextListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList titles;
	/**
	 * The row count and row text come from this list, and each element must be a CharSequence.
	 */
	private ArrayList items;

	public TextListAdapter(Context context, ArrayList titles, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.titles = titles;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the index itself rather than the element.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextHolder holder;

		// A layout is inflated only when there is no recycled view to reuse.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_text, null);
			holder = new TextHolder();
			holder.textView = ((TextView) view.findViewById(R.id.text));
			view.setTag(holder);
		} else {
			holder = ((TextHolder) view.getTag());
		}

		// The text is set on every bind, so a recycled row never shows its previous content.
		holder.textView.setText((CharSequence) items.get(position));

		return view;
	}
}
