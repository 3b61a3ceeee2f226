/*
 * Switches the engine's overlay to the hand path without feeding new swing data, then resumes
 * continuous rendering so the change shows.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.logic.GL2JNILogic;

/**
 * GL thread: draws the hand path over the swing.
 */
class HandPathDrawTask implements Runnable {

    private final HomeFragment owner;

    HandPathDrawTask(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GL2JNILogic.setDrawType(ClubMotionDrawTask.DRAW_HAND_PATH);
        HomeFragment.getGlSurface().setContinuousRender();
    }
}
