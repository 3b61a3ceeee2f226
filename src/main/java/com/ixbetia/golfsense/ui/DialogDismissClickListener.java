/*
 * Dismisses the AlertDialog passed to its constructor on any click, ignoring which view was
 * clicked, and takes no other action.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button of a home dialog.
 */
class DialogDismissClickListener implements View.OnClickListener {

    private final AlertDialog dialog;

    DialogDismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
