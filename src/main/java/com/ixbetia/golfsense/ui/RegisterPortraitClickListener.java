/*
 * Click listener that shows a two-choice list dialog on the fragment's activity and passes the
 * picked index to SourcePickerListener.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ixbetia.golfsense.R;

/**
 * Opens a two-item chooser whose item order must match the index checks in SourcePickerListener.
 */
class RegisterPortraitClickListener implements View.OnClickListener {

    final RegisterFragment fragment;

    RegisterPortraitClickListener(RegisterFragment frg) {
        this.fragment = frg;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        // Index 0 here is the camera option and index 1 is the gallery option.
        String[] items = {fragment.activity.getResources().getString(R.string.str10_21), fragment.activity.getResources().getString(R.string.str10_22)};
        // SourcePickerListener gets this object, through which it can reach the fragment.
        builder.setItems(items, new SourcePickerListener(this));
        builder.create();

        builder.show();
    }
}
