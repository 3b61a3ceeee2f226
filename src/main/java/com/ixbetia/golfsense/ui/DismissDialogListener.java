/*
 * Closes the delete confirm dialog without changing any data when its cancel button is pressed.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener
    implements android.view.View.OnClickListener
{

    DismissDialogListener(SwingListAdapter adapter, AlertDialog dialog)
    {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final SwingListAdapter adapter;
    private final AlertDialog dialog;
}
