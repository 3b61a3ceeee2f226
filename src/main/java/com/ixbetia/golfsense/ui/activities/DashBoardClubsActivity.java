/*
 * Hosts the club editing screen. onCreate places a ClubEditFragment in the settings container
 * through showFragment, and the back key closes the activity with a slide-out animation.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.ClubEditFragment;

public class DashBoardClubsActivity extends BaseActivity {

    private FragmentManager dateFragmentManager;

    private ClubEditFragment clubEditFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_set);

        // A freshly created activity always has a null field here, so each onCreate creates a new
        // fragment.
        if (clubEditFragment == null) {
            clubEditFragment = new ClubEditFragment();
        }
        showFragment(clubEditFragment);
    }

    public void showFragment(Fragment fragment) {
        dateFragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = dateFragmentManager.beginTransaction();
        // Each call replaces whatever occupies dash_setting_container and records the change on
        // the back stack.
        transaction.replace(R.id.dash_setting_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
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
            finish();
            overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
        }
        // Returns true for every key, so no key reaches the superclass. Back finishes the activity
        // directly instead of popping the fragment back stack.
        return true;
    }
}
