/*
 * Practice-swing button of the manage dialog: it closes the manage dialog and then opens the
 * confirmation dialog with option 2, the value that ConfirmDeleteListener maps to
 * deletePracticeSwings.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

class DeletePracticeListener implements View.OnClickListener
{

    public void onClick(View v)
    {
        dialog.dismiss();
        owner.showDeleteDialog(2);
    }

    private final ClubTypeFragment owner;
    private final AlertDialog dialog;

    DeletePracticeListener(ClubTypeFragment owner, AlertDialog dialog)
    {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }
}
