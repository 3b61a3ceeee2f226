/*
 * Runnable that makes the fragment's center top view invisible, keeping its layout space, when
 * run.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;

/**
 * Hides the center top view.
 */
class HideViewTask implements Runnable {

    private final HomeFragment owner;

    HideViewTask(HomeFragment ower) {

        owner = ower;
    }

    @Override
    public void run() {

        owner.centerTopView.setVisibility(View.INVISIBLE);
    }
}
