/*
 * Closes whichever overlay the fragment is showing when the panel is touched, checking the club
 * gallery before the score panel.
 */
package com.ixbetia.golfsense.ui;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {

    /**
     * parent instance
     */
    private final HomeFragment owner;

    /**
     * constructor
     * @param ower : parent instance
     */
    PanelTouchListener(HomeFragment ower) {

        owner = ower;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (owner.clubGalleryView.isShown()) {
            owner.hideClubGallery();
            return true;
        }
        if ( owner.scorePanel.isShown() ) {
            owner.hideScorePanel();
            owner.loadSwingView( owner.currentSwingId );
        }
        // After the score panel closes and the swing reloads, the touch is not consumed, unlike in
        // the gallery case.
        return false;
    }
}
