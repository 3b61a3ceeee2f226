/*
 * Click handler for the cancel button of the manage dialog built by
 * ClubTypeFragment.showManageDialog; a click only dismisses that dialog.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

class CancelManageListener implements View.OnClickListener
{

    public void onClick(View v)
    {
        dialog.dismiss();
    }

    private final ClubTypeFragment owner;
    private final AlertDialog dialog;

    CancelManageListener(ClubTypeFragment owner, AlertDialog dialog)
    {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }
}
