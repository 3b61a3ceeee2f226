/*
 * Switches the engine's overlay to the club head path without feeding new swing data, then resumes
 * continuous rendering so the change shows.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.logic.GL2JNILogic;

/**
 * GL thread: draws the club head path over the swing.
 */
class ClubPathDrawTask implements Runnable {

    private final HomeFragment owner;

    ClubPathDrawTask(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GL2JNILogic.setDrawType(ClubMotionDrawTask.DRAW_CLUB_PATH);
        HomeFragment.getGlSurface().setContinuousRender();
    }
}
