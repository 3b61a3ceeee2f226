/*
 * Click listener for the two side buttons of the home view, choosing the pane through
 * HomeFragment's static activity.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;

/**
 * The left (menu) and right (history) buttons: open that pane, or go back to the centre.
 */
class PaneClickListener implements View.OnClickListener {

    private final HomeFragment owner;
    private final boolean left;

    PaneClickListener(HomeFragment owner, boolean left) {
        this.owner = owner;
        this.left = left;
    }

    @Override
    public void onClick(View v) {
        // Until HomeFragment.started is set, both buttons just return to the home view; the left
        // flag matters only after that.
        if (!HomeFragment.started) {
            HomeFragment.activity.showHomeView();
        } else if (left) {
            HomeFragment.activity.showLeftMenu();
        } else {
            HomeFragment.activity.showRightMenu();
        }
    }
}
