package com.ixbetia.golfsense.ui;

import android.view.View;

import com.ixbetia.golfsense.util.Analytics;

/**
 * click event for select clubs
 * @hide
 */
class SelectClubsClickListener implements View.OnClickListener {

    /**
     * parent instance
     */
    private final HomeFragment owner;

    /**
     * constructor
     * @param ower : parent instance
     */
    SelectClubsClickListener(HomeFragment ower) {

        owner = ower;
    }

    @Override
    public void onClick(View v) {

        // The home panel is reset before the gallery opens, so the gallery starts from a reset
        // panel.
        owner.homePanel.reset();
        owner.showClubGallery();
        Analytics.logEventWithPage("page.tapped.swing_view", "select_clubs");
    }
}
