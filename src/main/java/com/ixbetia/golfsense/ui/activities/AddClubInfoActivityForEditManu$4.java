/*
 * Confirm handler for the flex dialog. It stores the wheel position as the club's flex index and
 * shows the flex text for the shaft index it was given.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.DialogInterface;

import com.ixbetia.golfsense.util.ClubSubShaftHelper;
import com.ixbetia.golfsense.ui.wheel.WheelView;

class AddClubInfoActivityForEditManu$4
        implements DialogInterface.OnClickListener {
    final AddClubInfoActivityForEditManu activity;
    private final WheelView wheel;
    private final int curShaft;

    AddClubInfoActivityForEditManu$4(AddClubInfoActivityForEditManu activity, WheelView wheel, int curShaft) {
        this.activity = activity;
        this.wheel = wheel;
        // curShaft is the shaft index that showFlexDialog clamped when it built the dialog; it is
        // not re-read from the club on confirm.
        this.curShaft = curShaft;
    }

    public void onClick(DialogInterface dialog, int which) {
        int sel = this.wheel.getCurrentItem();
        this.activity.club.setShaft2(sel);
        this.activity.flexText.setText(ClubSubShaftHelper.getInstance().getFlexString(this.curShaft, sel));
        dialog.dismiss();
    }
}
