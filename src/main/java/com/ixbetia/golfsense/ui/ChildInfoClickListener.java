/*
 * Click listener for one analysis page's info icon; each instance is fixed to a single page index
 * when it is created.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;

/**
 * The info icon of an analysis page: opens the help of that metric (page index 0..7).
 */
class ChildInfoClickListener implements View.OnClickListener {

    private final HomeFragment owner;
    private final int page;

    ChildInfoClickListener(HomeFragment owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Uses the page index captured at construction, not the page on screen when the click
        // happens.
        owner.openChildInfo(page);
    }
}
