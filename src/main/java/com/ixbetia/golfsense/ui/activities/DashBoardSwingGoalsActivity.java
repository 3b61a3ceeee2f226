/*
 * Shows the swing goals page on its own: onCreate reuses the dashboard_set layout and places a
 * SwingGoalsFragment in dash_setting_container through replaceFragment. The back key always
 * finishes the activity with a slide-to-right animation, whatever the back stack holds.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.SwingGoalsFragment;

public class DashBoardSwingGoalsActivity extends BaseActivity {
	
	private android.support.v4.app.FragmentManager fragmentManager;
	private SwingGoalsFragment swingGoalsFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_set);
		if (swingGoalsFragment == null) {
			swingGoalsFragment = new SwingGoalsFragment();
	    }
		replaceFragment(swingGoalsFragment);
		
	}
	
    /**
     * Replaces the fragment in the container and adds the transaction to the back stack.
     */
	
    public void replaceFragment(Fragment fragment) {

    	fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        fragmentTransaction.replace(R.id.dash_setting_container, fragment);
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();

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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
			  // No back-stack check is made here, so the back key closes the activity even when
			  // replaceFragment has added more pages.
			  finish();
			  overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
        }
        // Returning true marks every key, not only back, as handled.
        return true;
    }
	
}
