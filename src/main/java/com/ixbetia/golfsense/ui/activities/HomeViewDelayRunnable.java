package com.ixbetia.golfsense.ui.activities;

import com.ixbetia.golfsense.ui.DashboardFragment2;
import com.ixbetia.golfsense.util.Logger;

/**
 * Returns to the home view and shows the history swing. It is posted 1.5 s after a cancelled
 * swing-list result.
 */
class HomeViewDelayRunnable implements Runnable {

        final HomeActivity activity;

        HomeViewDelayRunnable(HomeActivity activity) {
            super();
            this.activity = activity;
        }

        public void run() {
        	Logger.logInfo("intoHomeView_start", "intoHomeView_start");
            activity.showHomeAndShowHistory();
            // HomeActivity blocked the dashboard menu for this hand-over; the swing now shows.
            DashboardFragment2.clickEnabled = true;
        }
}
