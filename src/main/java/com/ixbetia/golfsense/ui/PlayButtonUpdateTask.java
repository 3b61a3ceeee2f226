/*
 * Runnable that sets the owner's play3dBtn to INVISIBLE, keeping its layout space; it touches a
 * view, so it must run on the UI thread.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;

/**
 * Hides the play button while the animation plays.
 */
class PlayButtonUpdateTask implements Runnable {

    private final HomeFragment owner;

    PlayButtonUpdateTask(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.play3dBtn.setVisibility(View.INVISIBLE);
    }
}
