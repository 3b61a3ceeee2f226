/*
 * Feeds seek bar moves into the fragment's swing view: every progress value, from the user or from
 * code, goes to setSlideProgress, and loadingData is true only during a touch drag.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;
import android.widget.SeekBar;

import com.ixbetia.golfsense.util.Logger;

/**
 * seek bar change listener for the swing
 * @hide
 */
class SwingSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * parent instance
     */
    private final HomeFragment owner;

    /**
     * constructor
     * @param ower : parent instance
     */
    SwingSeekBarListener(HomeFragment ower) {

        owner = ower;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        owner.setSlideProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.logInfo(HomeFragment.TAG, "onStartTrackingTouch");
        owner.loadingData = true;
        // Starting a drag sets playing3d and shows the play button, and stopping the drag leaves
        // both as they are.
        owner.playing3d = true;
        owner.play3dBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.logInfo(HomeFragment.TAG, "onStopTrackingTouch");
        owner.loadingData = false;
    }
}
