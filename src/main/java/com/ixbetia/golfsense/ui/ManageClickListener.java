/*
 * Opens the manage dialog only when the fragment shows a non-empty user id equal to the signed-in
 * user's id, so a click on another user's history does nothing.
 */
package com.ixbetia.golfsense.ui;

import android.text.TextUtils;
import android.view.View;

import com.ixbetia.golfsense.util.GlobalVar;

class ManageClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(owner.userId)
			&& owner.userId.equals(Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()))) {
			owner.showManageDialog();
		}
	}

	private final ClubTypeFragment owner;

	ManageClickListener(ClubTypeFragment owner) {
		super();
		this.owner = owner;
	}
}
