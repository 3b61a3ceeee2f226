/*
 * Right arrow click: shows the left arrow, then steps one club right; switchClubType hides the
 * arrows again at the ends.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;

class NextClubListener implements View.OnClickListener {

    public void onClick(View v) {
        owner.leftButton.setVisibility(View.VISIBLE);
        owner.switchClubType(SwitchDirection.right);
    }

    private final ClubTypeFragment owner;

    NextClubListener(ClubTypeFragment owner) {
        super();
        this.owner = owner;
    }
}
