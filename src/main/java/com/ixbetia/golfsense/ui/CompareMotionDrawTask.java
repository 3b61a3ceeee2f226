/*
 * Feeds a comparison into the engine under model 1: the PGA swing as "compare" and, when there is
 * one, the user's swing as "swing". It then resets the animation and draws the same path overlay
 * that ClubMotionDrawTask chooses.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.data.models.MotionData;
import com.ixbetia.golfsense.logic.GL2JNILogic;

/**
 * GL thread: hands both swings of a comparison to the engine (model 1).
 */
class CompareMotionDrawTask implements Runnable {

    private final HomeFragment owner;
    private final MotionData pga;
    private final MotionData history;

    CompareMotionDrawTask(HomeFragment owner, MotionData pga, MotionData history) {
        this.owner = owner;
        this.pga = pga;
        this.history = history;
    }

    @Override
    public void run() {
        GL2JNILogic.clearMesh();
        GL2JNILogic.setModel(1);
        ClubMotionDrawTask.feed("compare", pga);
        // pga is always fed and must not be null. history is optional, and without it only the PGA
        // swing is loaded.
        if (history != null) {
            ClubMotionDrawTask.feed("swing", history);
        }
        GL2JNILogic.resetActorAnim();
        ClubMotionDrawTask.drawPath(owner);
    }
}
