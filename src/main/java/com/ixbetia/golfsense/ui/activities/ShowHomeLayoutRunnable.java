/*
 * Posted by onNewIntent with a 500 ms delay, it puts the center fragment back on its home layout
 * and then slides to the center pane.
 */
package com.ixbetia.golfsense.ui.activities;

class ShowHomeLayoutRunnable implements Runnable {

        final HomeActivity activity;

        ShowHomeLayoutRunnable(HomeActivity activity) {
            super();
            this.activity = activity;
        }

        public void run() {
            activity.centerFragment.showHomeLayout();
            activity.showCenterMenu();
        }
}
