/*
 * Removes the swing mesh from the engine and resumes continuous rendering so the emptied scene is
 * drawn.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.logic.GL2JNILogic;

/**
 * GL thread: removes the swing from the scene.
 */
class GlSceneClearTask implements Runnable {

    private final HomeFragment owner;

    GlSceneClearTask(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GL2JNILogic.clearMesh();
        HomeFragment.getGlSurface().setContinuousRender();
    }
}
