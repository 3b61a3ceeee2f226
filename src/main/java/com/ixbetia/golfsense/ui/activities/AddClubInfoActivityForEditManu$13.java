/*
 * Confirm handler for the loft dialog. It maps the wheel's selected name back to its key in the
 * face-angle map, stores that key as the club's face-angle index and shows its degrees in the loft
 * label.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.DialogInterface;

import com.ixbetia.golfsense.util.ClubFaceAngleHelper;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.ui.wheel.WheelView;

import java.util.HashMap;

class AddClubInfoActivityForEditManu$13
        implements DialogInterface.OnClickListener {
    final AddClubInfoActivityForEditManu activity;
    private final HashMap angleMap;
    private final String[] angleNames;
    private final WheelView wheel;

    AddClubInfoActivityForEditManu$13(AddClubInfoActivityForEditManu activity, HashMap angleMap, String[] angleNames, WheelView wheel) {
        this.activity = activity;
        this.angleMap = angleMap;
        this.angleNames = angleNames;
        this.wheel = wheel;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The wheel is ordered by ascending angle rather than by key, so its position cannot be
        // stored directly; the name is translated back into the map key instead.
        int _sel = ClubFaceAngleHelper.getInstance().findKeyByName(this.angleMap, this.angleNames[this.wheel.getCurrentItem()]);
        Logger.logInfo(AddClubInfoActivityForEditManu.TAG, "which=" + which + ", value=" + this.angleNames[this.wheel.getCurrentItem()] + ",index=" + _sel);

        this.activity.club.setFace_angle(_sel);
        this.activity.loftText.setText(ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(this.activity.club.getType1(), this.activity.club.getType2(), String.valueOf(_sel)));
        dialog.dismiss();
    }
}
