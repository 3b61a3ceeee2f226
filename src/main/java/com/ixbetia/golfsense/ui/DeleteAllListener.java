/*
 * Delete-all button of the manage dialog: it closes the manage dialog and opens the confirmation
 * dialog with option 1, which ConfirmDeleteListener maps to deleteAllSwings.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

class DeleteAllListener implements View.OnClickListener
{

    public void onClick(View v)
    {
        dialog.dismiss();
        owner.showDeleteDialog(1);
    }

    private final ClubTypeFragment owner;
    private final AlertDialog dialog;

    DeleteAllListener(ClubTypeFragment owner, AlertDialog dialog)
    {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }
}
