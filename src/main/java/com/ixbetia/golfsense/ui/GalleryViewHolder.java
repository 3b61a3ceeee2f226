/*
 * Holds the image and cancel views cached for one GalleryAdapter item. A click finishes the
 * adapter's context, which must be an Activity.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public final class GalleryViewHolder implements View.OnClickListener {
	public ImageView image;
	public ImageView cancelButton;

	final GalleryAdapter adapter;

	public GalleryViewHolder(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		((Activity)adapter.context).finish();
	}
}
