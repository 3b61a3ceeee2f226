/*
 * Opens a two-item dialog for choosing the portrait source; PortraitSourceDialogListener gets the
 * chosen index, 0 for camera and 1 for gallery.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

class PortraitClickListener implements View.OnClickListener {
    final RegisterStep1Fragment fragment;

    PortraitClickListener(RegisterStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setItems(new String[]{"Take Photo", "Select from Gallery"}, new PortraitSourceDialogListener(this));
        builder.create();
        builder.show();
    }
}
