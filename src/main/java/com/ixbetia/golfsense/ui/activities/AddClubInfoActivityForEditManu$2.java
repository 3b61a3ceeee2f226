/*
 * Confirm handler for the two-wheel length dialog. It combines the whole-inch and quarter-inch
 * wheel positions into inches, converts them to centimetres and stores the result as the club
 * length, then reformats the length label from the stored value.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.DialogInterface;

import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.ui.wheel.WheelView;

class AddClubInfoActivityForEditManu$2 implements DialogInterface.OnClickListener {
    final AddClubInfoActivityForEditManu activity;
    private final WheelView wheelLength1;
    private final WheelView wheelLength2;

    AddClubInfoActivityForEditManu$2(AddClubInfoActivityForEditManu activity, WheelView wheelLength1, WheelView wheelLength2) {
        this.activity = activity;
        this.wheelLength1 = wheelLength1;
        this.wheelLength2 = wheelLength2;
    }

    public void onClick(DialogInterface dialog, int which) {
        int wholeInchIndex = this.wheelLength1.getCurrentItem();
        // The second wheel's position counts quarter inches, so position 3 adds 0.75 inch.
        int quarterIndex = this.wheelLength2.getCurrentItem();
        // Whole index plus 35 inches plus quarters, times 2.54: wholeInchIndex 7 and quarterIndex 2
        // give 42.5 inches, which is 107.95 cm.
        float fval = (wholeInchIndex + 35 + quarterIndex / 4.0F) * 2.54F;
        // The value is stored in centimetres; showLengthDialog divides it by 2.54 again when the
        // dialog reopens.
        this.activity.club.setLength(fval);
        Logger.logInfo(AddClubInfoActivityForEditManu.TAG, "selectClubLength:" + this.activity.club.getLength());
        this.activity.lengthText.setText(ClubImageResolver.getInstance().formatDistance(this.activity.club.getLength()));


        dialog.dismiss();
    }
}
