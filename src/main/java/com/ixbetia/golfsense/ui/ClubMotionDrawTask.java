/*
 * Loads one swing's motion into the native GL engine and picks which path overlay to draw. The
 * static helpers are shared with CompareMotionDrawTask, which feeds two swings through the same
 * calls.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.data.models.MotionData;
import com.ixbetia.golfsense.logic.GL2JNILogic;
import com.ixbetia.golfsense.util.GlobalVar;

/**
 * GL thread: hands one swing's motion to the engine and draws the chosen path over it.
 */
class ClubMotionDrawTask implements Runnable {

    /** Draw types of GL2JNILogic.setDrawType; path ids as HomeFragment's CLUB_PATH / HAND_PATH. */
    static final int DRAW_CLUB_PATH = 0, DRAW_HAND_PATH = 1, DRAW_CLUB_PLANE = 2;

    private final HomeFragment owner;
    private final MotionData motion;

    ClubMotionDrawTask(HomeFragment owner, MotionData motion) {
        this.owner = owner;
        this.motion = motion;
    }

    /**
     * The rate passed on is round(1 / timeInterval). For example, 0.005 s gives 200, and a zero or
     * negative interval falls back to 0.01 s, giving 100.
     */
    static void feed(String name, MotionData motion) {
        GL2JNILogic.setSwingData(name,
                motion.clubHeadData, motion.clubHeadDataLength,
                motion.handData, motion.handDataLength,
                motion.dataTopSwingIndex, motion.dataImpactIndex,
                Math.round(1.0F / (motion.timeInterval > 0 ? motion.timeInterval : 0.01F)),
                0, 0, motion.club_type_1, motion.hand, 1.0F,
                0, motion.hand, 0, motion.dataEndSwingIndex);
    }

    /**
     * A hand pathMode always wins. Otherwise clubPathMode chooses between the club plane and the
     * club path. Continuous rendering is then switched on so the new overlay is drawn.
     */
    static void drawPath(HomeFragment owner) {
        if (owner.pathMode == DRAW_HAND_PATH) {
            GL2JNILogic.setDrawType(DRAW_HAND_PATH);
        } else {
            GL2JNILogic.setDrawType(owner.clubPathMode ? DRAW_CLUB_PLANE : DRAW_CLUB_PATH);
        }
        HomeFragment.getGlSurface().setContinuousRender();
    }

    @Override
    public void run() {
        // The mesh is cleared and model 0 selected before the data is fed. The actor animation is
        // reset only after feeding, so it starts from the new swing.
        GL2JNILogic.clearMesh();
        GL2JNILogic.setModel(0);
        feed("swing", motion);
        GL2JNILogic.resetActorAnim();
        drawPath(owner);
    }
}
