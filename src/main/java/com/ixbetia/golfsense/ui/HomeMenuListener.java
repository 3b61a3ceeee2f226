/*
 * Pauses and resumes the 3D view's drawing as the side panes open and close.
 */
package com.ixbetia.golfsense.ui;

import android.opengl.GLSurfaceView;

/**
 * Told by HomeActivity when a side pane covers the swing view: the 3D view stops drawing
 * continuously meanwhile (as on pause) and draws again when the centre is back.
 */
public class HomeMenuListener {

    /**
     * Skipped while the GL surface does not exist yet. RENDERMODE_WHEN_DIRTY redraws only when a
     * render is requested.
     */
    public void onMenuOpened() {
        if (HomeFragment.getGlSurface() != null) {
            HomeFragment.getGlSurface().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    /**
     * Restores continuous drawing when the centre view is uncovered.
     */
    public void onMenuClosed() {
        if (HomeFragment.getGlSurface() != null) {
            HomeFragment.getGlSurface().setContinuousRender();
        }
    }
}
