/*
 * Handles one choice in the compare dialog. It dismisses the dialog, turns on the global compare
 * mode and, for PGA or history, opens the right pane. For PGA it also switches that pane to the
 * PGA swing list. For SELF nothing else happens here; the comparison waits for a bar to be picked
 * in this view.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ixbetia.golfsense.AppConfig;

/**
 * A choice of the compare dialog: the next swing picked (PGA or own history in the right pane,
 * or a bar of this view for SELF) is loaded as the comparison.
 */
class CompareClickListener implements View.OnClickListener {

    static final int PGA = 0, HISTORY = 1, SELF = 2;
    private final HomeFragment owner;
    private final AlertDialog dialog;
    private final int source;

    CompareClickListener(HomeFragment owner, AlertDialog dialog, int source) {
        this.owner = owner;
        this.dialog = dialog;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // This is set for every source, including SELF, so the next pick is treated as the
        // comparison.
        AppConfig.compareMode = true;
        if (source == PGA) {
            HomeFragment.activity.showRightMenu();
            HomeFragment.activity.showPgaSwings();
        } else if (source == HISTORY) {
            HomeFragment.activity.showRightMenu();
        }
    }
}
