/*
 * Click handler for the shaft label that opens the shaft wheel dialog; confirming it also
 * refreshes the flex label.
 */
package com.ixbetia.golfsense.ui.activities;

import android.view.View;

class AddClubInfoActivityForEditManu$11
        implements View.OnClickListener {
    final AddClubInfoActivityForEditManu activity;

    AddClubInfoActivityForEditManu$11(AddClubInfoActivityForEditManu activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showShaftDialog();
    }
}
