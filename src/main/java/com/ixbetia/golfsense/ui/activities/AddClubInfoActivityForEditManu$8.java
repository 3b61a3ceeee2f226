/*
 * Click handler for the model label; in edit mode the click is ignored, so the model of a club
 * being edited cannot change.
 */
package com.ixbetia.golfsense.ui.activities;

import android.view.View;

class AddClubInfoActivityForEditManu$8
        implements View.OnClickListener {
    final AddClubInfoActivityForEditManu activity;

    AddClubInfoActivityForEditManu$8(AddClubInfoActivityForEditManu activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!this.activity.editMode) {
            this.activity.showModelDialog();
        }
    }
}
