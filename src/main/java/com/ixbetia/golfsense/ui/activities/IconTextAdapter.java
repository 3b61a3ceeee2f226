/*
 * Shows a list of strings, each with an icon, and hides the icon on the leading rows. Rows are
 * recycled through convertView with an IconTextHolder tag, so every bind must set the icon's
 * visibility explicitly.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;

import java.util.ArrayList;

class IconTextAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Bitmap arrowBitmap;
	/**
	 * The elements must be CharSequence, because getView casts each one when setting text.
	 */
	private ArrayList items;
	/**
	 * When true, the icons on rows 0 and 1 are hidden. Otherwise only row 0's icon is hidden.
	 */
	private boolean leadingIconsHidden;

	public IconTextAdapter(Context context, ArrayList items, boolean hideLeadingIcons) {
		inflater = LayoutInflater.from(context);
		arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ct_4_clickable_list_item_arrow_gray);
		this.items = items;
		leadingIconsHidden = hideLeadingIcons;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the index itself rather than the string at that index.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		IconTextHolder holder;

		// A view is inflated and its children are looked up only when nothing is recycled.
		// Recycled rows reuse the tagged holder.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_icon_text, null);
			holder = new IconTextHolder();
			holder.textView = ((TextView) view.findViewById(R.id.text));
			holder.iconView = ((ImageView) view.findViewById(R.id.icon));
			view.setTag(holder);
		} else {
			holder = ((IconTextHolder) convertView.getTag());
		}
		holder.textView.setText((CharSequence) items.get(position));
		// Both branches set visibility, because a recycled view may still carry the state of
		// another position. INVISIBLE keeps the icon's space, so the text stays aligned.
		if (leadingIconsHidden) {
			if ((position == 1) || (position == 0)) {
				holder.iconView.setVisibility(View.INVISIBLE);
			} else {
				holder.iconView.setVisibility(View.VISIBLE);
			}
		} else if (position == 0) {
			holder.iconView.setVisibility(View.INVISIBLE);
		} else {
			holder.iconView.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
