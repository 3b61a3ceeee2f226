/*
 * Feeds a Gallery whose items are layouts inflated from the resource ids in images, and the
 * position serves as both item and id. A GalleryViewHolder stored as the tag caches the image and
 * cancel views, and a view that carries one is returned unchanged. The cancel view finishes the
 * hosting Activity.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixbetia.golfsense.R;

public class GalleryAdapter extends BaseAdapter {
	Context context;
	private Integer[] images;

	int galleryStyleId;

	private GalleryAdapter() {
	}

	public GalleryAdapter(Context context, Integer[] imgs) {
		this.context = context;
		this.images = imgs;
		TypedArray attr = context.obtainStyledAttributes(R.styleable.ImageGallery);
		galleryStyleId = attr.getResourceId(0, 0);
		attr.recycle();
	}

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
		// A convertView whose tag is null is inflated fresh, as if there were none. A tag of
		// another type would make the cast throw.
		GalleryViewHolder holder = convertView != null ? (GalleryViewHolder) convertView.getTag() : null;
		View view = convertView;
		if (null== holder) {
			view = LayoutInflater.from(context).inflate(images[position], null);
			view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			holder = new GalleryViewHolder(this);
			view.setTag(holder);
			// findViewById returns null when the layout has no view with that id, so not every
			// layout needs a cancel button.
			holder.image = (ImageView) view.findViewById(R.id.gallery_img);
			holder.cancelButton = (ImageView) view.findViewById(R.id.cancle_btn);
			// The click listener is attached only when the inflated layout contains the cancel
			// view.
			if (null != holder.cancelButton) {
				holder.cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((Activity)context).finish();
					}
				});
			}
		}
		return view;
	}
}
