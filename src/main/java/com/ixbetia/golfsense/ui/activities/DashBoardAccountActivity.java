/*
 * Shows the current user's account details and lets them pick a birth year on a wheel, change the
 * password or sign out. The year is written back only in onPause, and only when the wheel moved
 * since the last save. A save updates the users row, records an update-userinfo action feed and
 * starts SyncService for that user. Sign-out just finishes with a result for the caller to act on.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.logic.SyncService;
import com.ixbetia.golfsense.ui.RegDetailFragment;
import com.ixbetia.golfsense.ui.wheel.WheelView;
import com.ixbetia.golfsense.util.GlobalVar;

/**
 * My account: the current user's name, e-mail and birth year (the users row keeps it as "age"), a way to change the password, and sign-out
 * (result "KEY_ACCOUNT_SIGNOUT", which HomeActivity answers with the account screen).
 */
public class DashBoardAccountActivity extends BaseActivity implements View.OnClickListener {
	private WheelView ageWheel;
	private ZGUsersBean user;
	/** The wheel's item when the screen opened or last saved: only a year picked since is saved. */
	private int shownItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_account);
		user = GlobalVar.getInstance().getCurrentUser();
		((TextView) findViewById(R.id.account_name)).setText(user.getFname() + " " + user.getLname());
		((TextView) findViewById(R.id.account_email)).setText(user.getEmail());
		ageWheel = (WheelView) findViewById(R.id.account_age_wheel);
		ageWheel.setViewAdapter(new DashBoardWheelAdapter(this, this, RegDetailFragment.MIN_YEAR, RegDetailFragment.MAX_YEAR, 16));
		// The wheel item is the year minus MIN_YEAR, so 1985 is item 65; a stored year before 1920
		// clamps to item 0.
		ageWheel.setCurrentItem(Math.max(0, user.getAge() - RegDetailFragment.MIN_YEAR));
		shownItem = ageWheel.getCurrentItem();
		findViewById(R.id.account_back).setOnClickListener(this);
		findViewById(R.id.account_change_password).setOnClickListener(this);
		findViewById(R.id.account_sign_out).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_back:
			// Back leaves with a slide-out to the right and sets no result.
			finish();
			overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
			break;
		case R.id.account_change_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.account_sign_out:
			setResult(RESULT_OK, new Intent().putExtra("KEY_ACCOUNT_SIGNOUT", true));
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// a birth year picked on the wheel is kept on the user row and synced as the settings are
		if (ageWheel.getCurrentItem() != shownItem) {
			// Updated first, so a second pause without a new pick writes nothing; this also runs
			// when ChangePasswordActivity opens on top.
			shownItem = ageWheel.getCurrentItem();
			// Converts the item back to a year: item 65 saves 1985.
			user.setAge(shownItem + RegDetailFragment.MIN_YEAR);
			// The row is matched by its local _id.
			DatabaseManager.getInstance().updateUsers(user, "_id = ? ", new String[] { Integer.toString(user.get__id()) });
			ZGAction_feedsBean action = new ZGAction_feedsBean();
			action.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERINFO);
			action.setExact_timestamp(System.currentTimeMillis());
			action.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_USER);
			action.setRelated_object_id(user.get__id());
			action.setUser_id(user.get__id());
			DatabaseManager.getInstance().insertFeeds(action);
			Intent intent = new Intent(this, SyncService.class);
			intent.putExtra("KEY_SERVICE_ACTION", 0);
			// KEY_USER_LOCALID names the user whose change was just stored, after both the row
			// update and the feed insert.
			intent.putExtra("KEY_USER_LOCALID", user.get__id());
			startService(intent);
		}
	}
}
