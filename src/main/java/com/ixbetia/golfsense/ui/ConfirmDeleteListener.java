/*
 * Confirm button of the delete dialog: it runs the delete chosen by position, with 2 for practice
 * swings and 1 for all swings of the shown club, while 0 or any other value does nothing, and then
 * it dismisses the dialog.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener
{

    public void onClick(View v)
    {
        switch(position)
        {
        case 0:
            break;

        case 2:
            owner.deletePracticeSwings();
            break;

        case 1:
            owner.deleteAllSwings();
            break;
        }
        dialog.dismiss();
    }

    private final ClubTypeFragment owner;
    private final AlertDialog dialog;
    private final int position;

    ConfirmDeleteListener(ClubTypeFragment owner, int position, AlertDialog dialog)
    {
        super();
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }
}
