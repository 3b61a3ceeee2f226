/*
 * Entry screen with three buttons: explore the app as the stored PGA user, register a new account,
 * or log in. onAttach keeps the host activity, onCreateView inflates the layout, and onResume
 * wires the buttons to onClick, which dispatches on the view id. The explore and register paths
 * share one rule: while GlobalVar reports a first record, they start WelcomeActivity with an
 * action naming the destination and then clear the flag. After that, they open HomeActivity or
 * RegisterActivity directly.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.data.prefs.UserPrefs;
import com.ixbetia.golfsense.ui.activities.AccountAddActivity;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.ui.activities.WelcomeActivity;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.List;

public class AccountAddFragment extends Fragment implements
View.OnClickListener {
	private View mainView;
	/**
	 * Set in onAttach. The cast throws ClassCastException if any other activity hosts the
	 * fragment, and goToLogin and every Intent here depend on it.
	 */
	private AccountAddActivity this_activity;
	private	Button button1,button2, button3;

	@Override
	public void onResume() {
		super.onResume();

		// This is the view returned by onCreateView. Listeners are set again on every resume,
		// replacing the previous ones.
		mainView = getView();

		button1 = (Button)mainView.findViewById(R.id.account_Register);
		button1.setOnClickListener(this);

		button2 = (Button)mainView.findViewById(R.id.account_Login);
		button2.setOnClickListener(this);

		button3 = (Button)mainView.findViewById(R.id.account_explore);
		button3.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reg_addaccount,
				null);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this_activity = (AccountAddActivity) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_explore:
			openHome();
			break;
		case R.id.account_Register:
			registerNewAccount();
			break;
		case R.id.account_Login:
			goToLogin();
			break;
		default:
			break;
		}
	}

	private void openHome(){
		ZGUsersBean pga = DatabaseManager.getInstance().getPgaUser();
		List<ZGClubsBean> pgaClubList = DatabaseManager.getInstance().getPgaClubs();

		GlobalVar.getInstance().setCurrentUser(pga);
		// Requires at least one stored club for this user, otherwise get(0) throws.
		GlobalVar.getInstance().setCurrentClub(pgaClubList.get(0));

		// The first time, the welcome tour runs before home.
		if (GlobalVar.getInstance().isFirstRecord()) {
			Intent topIntent = new Intent(this_activity, WelcomeActivity.class);
			topIntent.setAction("intent_action_into_home");
			startActivity(topIntent);

			// Cleared after the start call so later taps skip the welcome screen.
			GlobalVar.getInstance().markFirstRecordDone();
		} else {			
			Intent topIntent = new Intent(this_activity, HomeActivity.class);
			topIntent.setAction("ACTION_PGA_HISTORY");
			startActivity(topIntent);
		}

	}

	public  void registerNewAccount(){
		// Every pending registration id except "1" is deleted as a user row, together with its
		// clubs, feeds, sessions and swings. With no pending ids nothing is deleted.
		for(String s : UserPrefs.getUnfinishedRegisterIds(this_activity)){
			
			if(!s.equals("1")){				
				
				DatabaseManager.getInstance().deleteUsers("_id = ? ", new String[]{s});				
				
				DatabaseManager adapter = DatabaseManager.getInstance();
				
				adapter.deleteClubs("user_id=?", new String[] { s });
				adapter.deleteFeeds("user_id=?", new String[] { s });
				adapter.deleteSession("user_id=?", new String[] { s });
				adapter.deleteSwings("user_id =? ",new String[]{s});

				// Reset inside the loop, so the current and selected user are cleared only when at
				// least one id was deleted.
				GlobalVar.getInstance().setCurrentUser((ZGUsersBean)null);
				GlobalVar.getInstance().setSelectedUser(null);
			}
		}

		if (GlobalVar.getInstance().isFirstRecord()) {
			Intent topIntent = new Intent(this_activity, WelcomeActivity.class);
			topIntent.setAction("intent_action_into_register");
			startActivity(topIntent);

			GlobalVar.getInstance().markFirstRecordDone();
		} else {			
			Intent topIntent = new Intent(this_activity, RegisterActivity.class);
			startActivity(topIntent);
		}

	}

	public  void goToLogin(){
		this_activity.showLogin();
	}
}
