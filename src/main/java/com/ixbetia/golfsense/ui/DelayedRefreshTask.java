package com.ixbetia.golfsense.ui;

/**
 * Runs the owner's refresh.
 * @hide
 */
class DelayedRefreshTask implements Runnable {

    /**
     * parent instance
     */
    private final HomeFragment owner;

    /**
     * constructor
     * @param ower : parent instance
     */
    DelayedRefreshTask(HomeFragment ower) {

        owner = ower;
    }

    @Override
    public void run() {
        // Delegates straight to the owner, so it runs on whatever thread posted this task; refresh
        // is not guarded here.
        owner.refresh();
    }
}
