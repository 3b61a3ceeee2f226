/*
 * Click handler that closes the AlertDialog it was built with when the prompt's done button is
 * tapped.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    private final android.app.AlertDialog dialog;
    final  RegisterFragment fragment;

    DismissClickListener(RegisterFragment frg, AlertDialog dialog) {

        this.fragment = frg;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
