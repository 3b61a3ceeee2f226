/*
 * Click handler for the length label that opens the length dialog, whose wheel layout depends on
 * the user's unit setting.
 */
package com.ixbetia.golfsense.ui.activities;

import android.view.View;

class AddClubInfoActivityForEditManu$12
        implements View.OnClickListener {
    final AddClubInfoActivityForEditManu activity;

    AddClubInfoActivityForEditManu$12(AddClubInfoActivityForEditManu activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showLengthDialog();
    }
}
