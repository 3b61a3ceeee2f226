/*
 * Shows the dashboard help page: onCreate puts a DashBoardHelpFragment into dash_help_container
 * through replaceFragment, and onKeyDown turns the back key into either popping a back-stack page
 * or finishing the activity with a slide-to-right animation. replaceFragment also stores the
 * fragment manager that onKeyDown later reads, so onCreate must call it before any key press is
 * handled.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.DashBoardHelpFragment;

public class DashBoardHelpActivity extends BaseActivity {

	private android.support.v4.app.FragmentManager fragmentManager;
	private DashBoardHelpFragment helpFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_help);
		if (helpFragment == null) {
			helpFragment = new DashBoardHelpFragment();
	    }
		replaceFragment(helpFragment);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
    /**
     * Replaces the fragment in the container and adds the transaction to the back stack.
     */
	
    public void replaceFragment(Fragment fragment) {

    	fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dash_help_container, fragment);
        // Even the first page goes on the back stack, so a count of one means only the first page
        // is showing.
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();

    }
    
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		  
		// Back finishes the activity only while fragmentManager.getBackStackEntryCount() is at most 1; otherwise it
		// returns to the previous help page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragmentManager.getBackStackEntryCount() <=1) {
				finish();
				overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
			} else {
				fragmentManager.popBackStack();
			}
		}
		// Returning true for every key code marks all key presses as handled here, not only back.
		return true;
	}

}
