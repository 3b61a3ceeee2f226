/*
 * List activity base that opens an analytics session in onStart and closes it in onStop, before
 * the superclass stops.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.ListActivity;

import com.ixbetia.golfsense.util.Analytics;

public class BaseListActivity extends ListActivity {

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		Analytics.endSession(this);
		super.onStop();
	}
}
