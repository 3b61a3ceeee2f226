/*
 * Cancel button of the delete confirmation dialog opened by showDeleteDialog; a click closes that
 * dialog and deletes nothing.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

class DismissListener implements View.OnClickListener
{

    public void onClick(View v)
    {
        dialog.dismiss();
    }

    private final ClubTypeFragment owner;
    private final AlertDialog dialog;

    DismissListener(ClubTypeFragment owner, AlertDialog dialog)
    {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }
}
