/*
 * A Runnable that clears the owner's calibrating flag when run, so the calibration button can be
 * used again.
 */
package com.ixbetia.golfsense.ui;

/**
 * Lets the calibration button start calibration again.
 */
class CalibrationStartTask implements Runnable {

    private final HomeFragment owner;

    CalibrationStartTask(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.calibrating = false;
    }
}
