/*
 * Supplies a list or grid with one image row per entry in a list of drawable resource ids. Each
 * row is inflated from fragment_select_club_img_item, and the entry's id is set as the background
 * of its club_img view.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixbetia.golfsense.R;

import java.util.List;

public class ClubImageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each element must be an Integer resource id, since getView casts it; an element of any other
	 * type throws ClassCastException.
	 */
	private List items;

	public ClubImageAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(R.layout.fragment_select_club_img_item, null);
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.club_img);
		imageView.setBackgroundResource((Integer) items.get(position));
		
		return convertView;
	}

}
