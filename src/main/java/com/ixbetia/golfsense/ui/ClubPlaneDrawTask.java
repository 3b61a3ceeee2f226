/*
 * Switches the engine's overlay to the club plane without feeding new swing data, then resumes
 * continuous rendering so the change shows.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.logic.GL2JNILogic;

/**
 * GL thread: draws the club plane over the swing.
 */
class ClubPlaneDrawTask implements Runnable {

    private final HomeFragment owner;

    ClubPlaneDrawTask(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GL2JNILogic.setDrawType(ClubMotionDrawTask.DRAW_CLUB_PLANE);
        HomeFragment.getGlSurface().setContinuousRender();
    }
}
