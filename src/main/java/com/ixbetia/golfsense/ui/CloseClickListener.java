/*
 * Finishes the adapter's context when clicked, so that context must be an Activity or the cast
 * throws.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.view.View;

public final class CloseClickListener implements View.OnClickListener{
	
	final DemoGalleryAdapter adapter;
	
	public CloseClickListener(DemoGalleryAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		((Activity)adapter.context).finish();
	}
	
}
