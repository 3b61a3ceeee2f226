/*
 * Opens the lab reports list when the analyze control is tapped, starting it from the fragment's
 * static activity with a slide animation, then logs the tap for the swing view page.
 */
package com.ixbetia.golfsense.ui;

import android.content.Intent;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.activities.LabReportsListActivity;
import com.ixbetia.golfsense.util.Analytics;

/**
 * click event for analyze
 * @hide
 */
class AnalyzeClickListener implements View.OnClickListener {

    /**
     * parent instance
     */
    private final HomeFragment owner;

    /**
     * constructor
     * @param ower : parent instance
     */
    AnalyzeClickListener(HomeFragment ower) {

        owner = ower;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(HomeFragment.activity, LabReportsListActivity.class);
        // SINGLE_TOP reuses the list screen if it is already on top rather than stacking another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        HomeFragment.activity.startActivity(intent);
        HomeFragment.activity.overridePendingTransition(R.anim.activity_out_to_left, R.anim.activity_int_to_left);
        Analytics.logEventWithPage("page.tapped.swing_view", "analyze");
    }
}
