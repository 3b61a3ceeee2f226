/*
 * Runnable that calls hideProgressDialog on its HomeFragment, for code that takes a task rather
 * than a direct call.
 */
package com.ixbetia.golfsense.ui;

/**
 * Closes the reload spinner.
 */
class ProgressHideTask implements Runnable {

    private final HomeFragment owner;

    ProgressHideTask(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideProgressDialog();
    }
}
