/*
 * Switches the fragment between its home layout and its analyze layout when the radio selection
 * changes, logging which view was picked as 3D or data.
 */
package com.ixbetia.golfsense.ui;

import android.widget.RadioGroup;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.Analytics;

/**
 * on checked change for view change
 * @hide
 */
class ViewSwitchListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * parent instance
     */
    private final HomeFragment owner;

    /**
     * constructor
     * @param ower : parent instance
     */
    ViewSwitchListener(HomeFragment ower) {

        owner = ower;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if ( checkedId == R.id.switch_home_view_btn ) {
            owner.showHomeLayout();
            Analytics.logEventWithPage("page.tapped.swing_view", "switch_view_3d");
        }
        else if ( checkedId == R.id.switch_dashboard_view_btn ) {
            owner.showAnalyzeLayout();
            Analytics.logEventWithPage("page.tapped.swing_view", "switch_view_data");
        }
    }
}
