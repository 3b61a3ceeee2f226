/*
 * Click handler for the flex label that opens the flex wheel dialog for the club's current shaft.
 */
package com.ixbetia.golfsense.ui.activities;

import android.view.View;

class AddClubInfoActivityForEditManu$10
        implements View.OnClickListener {
    final AddClubInfoActivityForEditManu activity;

    AddClubInfoActivityForEditManu$10(AddClubInfoActivityForEditManu activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showFlexDialog();
    }
}
