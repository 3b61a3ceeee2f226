package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Delete button of the delete dialog: deletes the swing on screen.
 */
class DeleteConfirmClickListener implements View.OnClickListener {

    private final HomeFragment owner;
    private final AlertDialog dialog;

    DeleteConfirmClickListener(HomeFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.deleteSwing(owner.currentSwingId);
        dialog.dismiss();
    }
}
