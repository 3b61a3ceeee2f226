/*
 * Left arrow click: shows the right arrow, then steps one club left; switchClubType hides the
 * arrows again at either end.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;

class PrevClubListener implements View.OnClickListener {

    public void onClick(View v) {
        owner.rightButton.setVisibility(View.VISIBLE);
        owner.switchClubType(SwitchDirection.left);
    }

    private final ClubTypeFragment owner;

    PrevClubListener(ClubTypeFragment owner) {
        super();
        this.owner=owner;
    }
}
