/*
 * Confirm handler for the shaft dialog. It stores the wheel position as the club's shaft index and
 * refreshes both the shaft label and the flex label.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.DialogInterface;

import com.ixbetia.golfsense.util.ClubShaftHelper;
import com.ixbetia.golfsense.util.ClubSubShaftHelper;
import com.ixbetia.golfsense.ui.wheel.WheelView;

class AddClubInfoActivityForEditManu$3
        implements DialogInterface.OnClickListener {
    final AddClubInfoActivityForEditManu activity;
    private final WheelView wheel;

    AddClubInfoActivityForEditManu$3(AddClubInfoActivityForEditManu activity, WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
    }

    public void onClick(DialogInterface dialog, int which) {
        int sel = this.wheel.getCurrentItem();
        this.activity.club.setShaft1(sel);
        this.activity.shaftText.setText(ClubShaftHelper.getInstance().getShaftString(sel));
        // The flex label is rebuilt from the club's existing flex index, which is read against the
        // newly chosen shaft.
        this.activity.flexText.setText(ClubSubShaftHelper.getInstance().getFlexString(sel, this.activity.club.getShaft2()));


        dialog.dismiss();
    }
}
