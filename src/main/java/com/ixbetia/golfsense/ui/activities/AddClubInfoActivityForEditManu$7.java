/*
 * Click handler for the make label; in edit mode the click does nothing, so a club being edited
 * keeps its maker.
 */
package com.ixbetia.golfsense.ui.activities;

import android.view.View;

class AddClubInfoActivityForEditManu$7
        implements View.OnClickListener {
    final AddClubInfoActivityForEditManu activity;

    AddClubInfoActivityForEditManu$7(AddClubInfoActivityForEditManu activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!this.activity.editMode) {
            this.activity.showMakerDialog();
        }
    }
}
