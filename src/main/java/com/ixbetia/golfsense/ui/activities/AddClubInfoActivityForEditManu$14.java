/*
 * Confirm handler for the single-wheel length dialog. The wheel's first item stands for 88, so
 * position 20 is stored as length 108, and the length label is reformatted.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.DialogInterface;

import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.ui.wheel.WheelView;

class AddClubInfoActivityForEditManu$14
        implements DialogInterface.OnClickListener {
    final AddClubInfoActivityForEditManu activity;
    private final WheelView wheel;

    AddClubInfoActivityForEditManu$14(AddClubInfoActivityForEditManu activity, WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
    }

    public void onClick(DialogInterface dialog, int which) {
        // This logs the dialog button argument, not the wheel position.
        Logger.logInfo("WheelTest", "select index: " + which);
        int sel = 88 + this.wheel.getCurrentItem();
        this.activity.club.setLength(sel * 1.0F);
        this.activity.lengthText.setText(ClubImageResolver.getInstance().formatDistance(this.activity.club.getLength()));
        dialog.dismiss();
    }
}
