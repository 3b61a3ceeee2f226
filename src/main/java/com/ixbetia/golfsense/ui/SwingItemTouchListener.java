/*
 * Opens a recent favourite swing when its row is touched. ACTION_DOWN stores the touch point on
 * the shared adapter fields. ACTION_UP takes the swing at the holder's position from the
 * fragment's recentFavorites and sets GlobalVar's recording, swinging, history and compare values.
 * It then finishes the dashboard activity with RESULT_CANCELED and an action-tagged intent.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.util.GlobalVar;

class SwingItemTouchListener implements View.OnTouchListener {
	private final SwingItemHolder holder;
	final SwingHistoryAdapter outer;

	SwingItemTouchListener(SwingHistoryAdapter parent, SwingItemHolder wrapper) {
		super();
		this.outer = parent;
		this.holder = wrapper;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				outer.downX = event.getX();
				outer.downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				if (Math.abs(outer.downX - event.getX()) < 40f) {
					Math.abs(event.getY() - outer.downY);
				}
				ZGSwingsBean swing = (ZGSwingsBean) outer.outer.recentFavorites.get(holder.position);
				GlobalVar.getInstance().setRecordingActive(true);
				GlobalVar.getInstance().setSwinging(false);
				GlobalVar.getInstance().setHistorySwingId(swing.getL_id());
				GlobalVar.getInstance().setCompareSwingId(AppConfig.DEFAULT_COMPARE_SWING_ID);
				Intent intent = new Intent();
				intent.setAction("DashboardSwingListItem");
				outer.outer.activity.setResult(Activity.RESULT_CANCELED, intent);
				outer.outer.activity.finish();
				// Called after finish so the closing activity slides out with these animations.
				outer.outer.activity.overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
				break;
		}
		// Every event is consumed, so the row keeps receiving the gesture through to ACTION_UP.
		return true;
	}
}
