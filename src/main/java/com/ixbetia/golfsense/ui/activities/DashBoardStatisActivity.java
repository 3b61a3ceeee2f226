/*
 * Shows the statistics screen by putting a StatisCallback fragment into fragment_statis_container,
 * and times each visit with an Analytics event named stats.home that starts in onResume and ends
 * in onPause. The back key finishes the activity with a slide-to-right animation once the back
 * stack holds one entry or fewer.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.StatisCallback;
import com.ixbetia.golfsense.util.Analytics;

public class DashBoardStatisActivity extends BaseActivity {

	private android.support.v4.app.FragmentManager fragmentManager;
	private StatisCallback statsFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_stats_container);
		if (statsFragment == null) {
			statsFragment = new StatisCallback();
	    }
		replaceFragment(statsFragment);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with endTimedEvent in onPause, so each foreground period is timed from resume to
		// pause.
		Analytics.startTimedEvent("stats.home"); 
	}

	@Override
	protected void onPause() {
		Analytics.endTimedEvent("stats.home");
		super.onPause();
	}
	
    /**
     * Replaces the fragment in the container and adds the transaction to the back stack.
     */
	
    public void replaceFragment(Fragment fragment) {

    	fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_statis_container, fragment);
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();

    }
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		  
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity only while fragmentManager.getBackStackEntryCount() is at most 1.
			if (fragmentManager.getBackStackEntryCount() <=1) {
				finish();
				overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
			}
		}
		// Every key returns true, so with more than one back-stack entry the back key does nothing
		// here.
		return true;
	}
}
