/*
 * Hosts the dashboard settings pages in dash_setting_container: onCreate shows
 * DashBoardSettingFragment as the main page, and replaceFragment swaps in further pages, each
 * added to the back stack. replaceFragment remembers swing-goal, grip and handicap pages by type,
 * and onBackPressed uses those references to find the visible page, let it save its values or
 * refresh the main page's text, then pops it. The fragment manager field is only set by
 * replaceFragment, so onBackPressed depends on onCreate having called it.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.DashBoardSettingFragment;
import com.ixbetia.golfsense.ui.GripSettingFragment;
import com.ixbetia.golfsense.ui.HandicapSettingFragment;
import com.ixbetia.golfsense.ui.SwingGoalsFragment;

public class DashBoardSettingActivity extends BaseActivity {
	
	private android.support.v4.app.FragmentManager fragmentManager;
	public DashBoardSettingFragment settingsFragment;
	private SwingGoalsFragment swingGoalsFragment;
	private GripSettingFragment gripSettingFragment;
	private HandicapSettingFragment handicapSettingFragment;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_set);
		if (settingsFragment == null) {
			settingsFragment = new DashBoardSettingFragment();
	    }
		replaceFragment(settingsFragment);
		
	}
	
    /**
     * Replaces the fragment in the container and adds the transaction to the back stack.
     */
	
    public void replaceFragment(Fragment fragment) {

    	fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        // Keep a reference to each sub page so onBackPressed can check which one is visible; a
        // later page of the same type overwrites the earlier reference.
        if(fragment instanceof SwingGoalsFragment) {
        	swingGoalsFragment = (SwingGoalsFragment)fragment;
        }
        if(fragment instanceof GripSettingFragment) {
        	gripSettingFragment = (GripSettingFragment)fragment;
        }
        if(fragment instanceof HandicapSettingFragment) {
        	handicapSettingFragment = (HandicapSettingFragment)fragment;
        }
        fragmentTransaction.replace(R.id.dash_setting_container, fragment);
        // The main page also goes on the back stack, so the count is 1 while only it is shown and
        // 2 once a sub page is opened.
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
    public void onBackPressed() {            
    	// With fragmentManager.getBackStackEntryCount() at most 1, only the main page is left, so back closes the
    	// activity instead of popping a page.
    	if (fragmentManager.getBackStackEntryCount() <= 1) {
    		finish();
    		overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
    	} else {
            fragmentManager = getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            
            // let the sub setting page that is leaving update itself and the main settings page
        	if((swingGoalsFragment != null) && swingGoalsFragment.isVisible()) {
        		swingGoalsFragment.saveGoals();
        	} else if((gripSettingFragment != null) && gripSettingFragment.isVisible()) {
        		settingsFragment.updateGripText();
        	} else if((handicapSettingFragment != null) && handicapSettingFragment.isVisible()) {
        		handicapSettingFragment.saveHandicap();
        		settingsFragment.updateHandicapText();
        	} 
        	
            // super.onBackPressed pops the top back-stack entry, e.g. from two entries (main page
            // plus grip page) back to one, leaving the main page showing.
            fragmentTransaction.commit();
			super.onBackPressed();
			overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
    	}
    }
}
