/*
 * Feeds a Gallery whose items are whole layouts, inflated from the resource ids in images, with
 * both item and id equal to the position. A CloseClickListener set as the view's tag marks a view
 * as already inflated. Recycled views that carry that tag are returned without being inflated
 * again for the new position.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.Logger;

public class DemoGalleryAdapter extends BaseAdapter {
	Context context;

	private Integer[] images;
	private int drawableIds[] = new int[]{R.drawable.ct_7_how_to_use_1, R.drawable.ct_7_how_to_use_2, R.drawable.ct_7_how_to_use_3,
										    R.drawable.ct_7_how_to_use_4, R.drawable.ct_7_how_to_use_5, R.drawable.ct_7_how_to_use_6,
										    R.drawable.ct_7_how_to_use_7, R.drawable.ct_7_how_to_use_8, R.drawable.ct_7_how_to_use_9,
										    R.drawable.ct_7_how_to_use_10, R.drawable.ct_7_how_to_use_11, R.drawable.ct_7_how_to_use_12,
										    R.drawable.ct_7_how_to_use_13, R.drawable.ct_7_how_to_use_14, R.drawable.ct_7_how_to_use_15,
										    R.drawable.ct_7_how_to_use_16, R.drawable.ct_7_how_to_use_17, R.drawable.ct_7_how_to_use_18,
										    R.drawable.ct_7_how_to_use_19, R.drawable.ct_7_how_to_use_20, R.drawable.ct_7_how_to_use_21,
										    R.drawable.ct_7_how_to_use_22, R.drawable.ct_7_how_to_use_23, R.drawable.ct_7_how_to_use_24,
										    R.drawable.ct_7_how_to_use_25, R.drawable.ct_7_how_to_use_26, R.drawable.ct_7_how_to_use_27,
										    R.drawable.ct_7_how_to_use_28, R.drawable.ct_7_how_to_use_29};
	int galleryStyleId;

	private DemoGalleryAdapter() {
	}

	public DemoGalleryAdapter(Context c, Integer[] imgs) {
		this.context = c;
		this.images = imgs;
		// Reads the resource id at index 0 of the ImageGallery styleable, with 0 as the default.
		// recycle returns the TypedArray to the system.
		TypedArray attr = context.obtainStyledAttributes(R.styleable.ImageGallery);
		galleryStyleId = attr.getResourceId(0, 0);
		attr.recycle();
	}

	/**
	 * The images array given to the constructor must not be null, since the count comes straight
	 * from its length.
	 */
	public int getCount() {
		return images.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.logInfo("position", "=  " + position);
		// The cast assumes that any recycled view's tag is a CloseClickListener, so convertViews
		// must come from this adapter. A missing view or a null tag leads to a fresh inflate.
		CloseClickListener holder = (null == convertView) ? null : (CloseClickListener) convertView.getTag();
		if (null == holder) {
			// The layout is inflated without a parent, so the layout params are set right after to
			// make the item fill the Gallery.
			convertView = LayoutInflater.from(context).inflate(images[position], null);
			convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// In this method the listener is only kept as the tag and is not attached to any click
			// event.
			holder = new CloseClickListener(this);
			convertView.setTag(holder);
		}
		return convertView;
	}
}
