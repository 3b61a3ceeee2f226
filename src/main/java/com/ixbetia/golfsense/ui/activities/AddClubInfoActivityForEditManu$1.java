/*
 * Save handler for add mode. It stamps the club's create and update times with the current time in
 * seconds, wraps the club in a new ClubInfoItem and appends it to the shared global list. It then
 * re-sorts that list by the item's natural order and closes the activity with RESULT_OK and no
 * result data.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.Activity;
import android.view.View;

import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.data.models.ClubInfoItem;

import java.util.Collections;

class AddClubInfoActivityForEditManu$1
        implements View.OnClickListener {
    final AddClubInfoActivityForEditManu activity;

    AddClubInfoActivityForEditManu$1(AddClubInfoActivityForEditManu activity) {
        this.activity = activity;
    }

    public void onClick(View view) {

        long _cur = System.currentTimeMillis();
        this.activity.club.setCreate_time((double) _cur / 1000.0D);
        this.activity.club.setUpdate_time((double) _cur / 1000.0D);
        ClubInfoItem _clubInfoItem = new ClubInfoItem(false, this.activity.club, null);
        GlobalVar.getInstance().getList().add(_clubInfoItem);
        Collections.sort(GlobalVar.getInstance().getList());
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
