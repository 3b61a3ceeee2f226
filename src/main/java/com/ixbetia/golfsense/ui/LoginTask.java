/*
 * Runs one sign-in attempt off the main thread and then routes the user away from the account-add
 * screen. authenticate looks up the email in the local database. For a known user, a password
 * matching the one saved on the device is accepted without a network call (code -4); any other
 * password is sent to the server. An unknown email is first inserted as a new local user row and
 * then checked by the server. handleLoginResult runs on the main thread, hides the fragment's
 * progress dialog, records the outcome for the user and opens the register or home screen, or
 * shows a prompt.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.LoginResultCode;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.data.prefs.UserPrefs;
import com.ixbetia.golfsense.net.logic.UserAccountClient;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.util.ApiException;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.util.List;

class LoginTask extends AsyncTask<Object, Integer, LoginResultCode> {
	
	/**
	 * Used for its activity, resources, dialogs and the user saved before the attempt.
	 */
	final AccountAddFragment2 fragment;
	/**
	 * Kept for handleLoginResult, which saves it for the current user on success and on
	 * unrecognised codes.
	 */
	private final String password;
	
	LoginTask(AccountAddFragment2 fragment, String password) {
		this.fragment = fragment;
		this.password = password;
	}

	@Override
	protected LoginResultCode doInBackground(Object... params) {
		// execute is called with a String[], so the varargs array casts back to one: index 0 is
		// the email, index 1 the password.
		return authenticate((String[]) params);
	}
	
	@Override
	protected void onPostExecute(LoginResultCode result) {
		handleLoginResult(result);
	}

	protected LoginResultCode authenticate(String... params) {
		LoginResultCode result = null;
		List<ZGUsersBean> localUsers = DatabaseManager.getInstance()
				.queryUsers("email = ? ", new String[]{params[0]}, null);
		if (localUsers != null && localUsers.size() > 0) {
			
			// Only the first user matching the email is used.
			ZGUsersBean localuser = localUsers.get(0);
			GlobalVar.getInstance().setCurrentUser(localuser);
			GlobalVar.getInstance().setSelectedUser(localuser);
			List<ZGClubsBean> localClubs = DatabaseManager.getInstance()
					.queryClubs("user_id = ? ",
							new String[]{String.valueOf(localuser.get__id())}, null);
			// The user's first stored club becomes current; with none, the first PGA club is used
			// instead.
			if (localClubs != null && localClubs.size() > 0) {
				
				GlobalVar.getInstance().setCurrentClub(localClubs.get(0));
			}else{
				List<ZGClubsBean> pgaClubs = DatabaseManager.getInstance().getPgaClubs();
				GlobalVar.getInstance().setCurrentClub(pgaClubs.get(0));
			}
			
			// -4 means accepted locally and stays the result when the typed password equals the
			// saved one.
			result = new LoginResultCode(-4, null);
			// A password other than the one kept on this device must pass the server's check.
			if (!params[1].equals(UserPrefs.getPassword(fragment.activity, localuser.get__id()))) {
				try {
					result = UserAccountClient.getInstance().login(params[0], params[1]);
				} catch (ApiException e) {
					e.printStackTrace();
				}
				// Any other code, including the -4 kept when the server call throws, becomes -3
				// with the str4_6 message; for example, a server code of 2 ends as -3.
				if (result.code != 0 && result.code != -3) {
					result = new LoginResultCode(-3, fragment.resources.getString(R.string.str4_6));
				}
			}
		} else {
		
			// The new row holds only the email until the server login result is handled.
			ZGUsersBean user = new ZGUsersBean();
			user.setEmail(params[0]);
			Uri uri = DatabaseManager.getInstance().insertUsers(user);
			
			Logger.logInfo(AccountAddFragment2.TAG, "insertUsers uri = " + uri.toString());
			// The row id is the insert URI's last segment, for example "17" gives id 17; a
			// non-numeric segment throws NumberFormatException.
			user.set__id(Integer.parseInt(uri.getLastPathSegment()));
			GlobalVar.getInstance().setCurrentUser(user);
			GlobalVar.getInstance().setSelectedUser(user);
			Logger.logInfo(AccountAddFragment2.TAG, "insertUsers current user local id=" + GlobalVar.getInstance().getCurrentUser().get__id());
			
			try {
				result = UserAccountClient.getInstance().login(params[0], params[1]);
			} catch (ApiException e) {
				e.printStackTrace();
				// -5 marks a failed server call for a new user and falls to the last branch of
				// handleLoginResult.
				result = new LoginResultCode(-5,null);
			}
			
		}
		
		return result;
	}
	
	protected void handleLoginResult(LoginResultCode loginResultCode) {
		
		// Buttons are re-enabled and the spinner dismissed before any navigation or dialog.
		fragment.hideProgress();
		int code = loginResultCode.code;
		String msg = loginResultCode.msg;
		if (code == 0) {
			
			ZGUsersBean currentUser = GlobalVar.getInstance().getCurrentUser();
			// An empty club list for the user counts as an unfinished profile below.
			List<ZGClubsBean> clubs = DatabaseManager
					.getInstance()
					.queryClubs(
							"user_id = ? ",
							new String[] { String.valueOf(GlobalVar.getInstance()
									.getCurrentUser().get__id()) }, null);
			// Server-accepted users get auth_status 0; the last branch writes 1 instead.
			currentUser.setAuth_status(0);
			UserPrefs.savePassword(fragment.activity, password, currentUser.get__id());
			DatabaseManager.getInstance().updateUsers(currentUser, "_id = ? ", new String[]{String.valueOf(currentUser.get__id())});
			
			// A missing goal or no clubs sends the user to registration instead of home.
			if (TextUtils.isEmpty(currentUser.getGoals()) || clubs.size() == 0) {
				
				RegisterActivity.currentUser = currentUser;
				// Both branches start the same intent; with hip rotation on, markFirstRecordDone
				// is also called afterwards.
				if (GlobalVar.getInstance().isHipRotation()){
					Intent intent = new Intent(fragment.activity, RegisterActivity.class);
					intent.setAction("ACTION_FROM_LOGIN_NO_GOAL");
					fragment.startActivity(intent);
					GlobalVar.getInstance().markFirstRecordDone();
				}
				else{
					Intent intent = new Intent(fragment.activity, RegisterActivity.class);
					intent.setAction("ACTION_FROM_LOGIN_NO_GOAL");
					fragment.startActivity(intent);
				}
			} else {
				// clubs is non-empty here, since empty lists went to registration, so its first
				// entry becomes the current club.
				if( clubs != null && clubs.size()>0){
					
					GlobalVar.getInstance().setCurrentClub(clubs.get(0));
				}
				
				if (GlobalVar.getInstance().isHipRotation()){
					Intent intent = new Intent(fragment.activity, HomeActivity.class);
					intent.setAction("ACTION_DASH");
					fragment.startActivity(intent);
					GlobalVar.getInstance().markFirstRecordDone();
				}
				else{
					Intent intent = new Intent(fragment.activity, HomeActivity.class);
					intent.setAction("ACTION_DASH");
					fragment.startActivity(intent);
				}
			}

			
			// Closing the host activity means Back does not return to the sign-in form.
			fragment.activity.finish();
			
		} else if (code == -3) {

			// msg comes from the server or is the str4_6 text set in authenticate; str3_6 is the
			// fallback when it is null.
			DatabaseManager.getInstance().deleteUnfinishedUser();
			
			if (msg != null) {
				fragment.showPromptDialog(fragment.resources.getString(R.string.str4_5),
						msg, fragment.resources.getString(R.string.str4_8));
			} else {
				
				fragment.showPromptDialog(fragment.resources.getString(R.string.str4_5),
						fragment.resources.getString(R.string.str3_6),
						fragment.resources.getString(R.string.str4_8));
			}
			
			// Restores the user that was current before login replaced it.
			GlobalVar.getInstance().setCurrentUser(fragment.currentUser);
		} else if (code == -4) {
			
			// Local acceptance skips saving the password and updating the user row, and goes
			// straight home.
			if (GlobalVar.getInstance().isHipRotation()){
				Intent intent = new Intent(fragment.activity, HomeActivity.class);
				intent.setAction("ACTION_DASH");
				fragment.startActivity(intent);
				GlobalVar.getInstance().markFirstRecordDone();
			}
			else {
				Intent intent = new Intent(fragment.activity, HomeActivity.class);
				intent.setAction("ACTION_DASH");
				fragment.startActivity(intent);
			}
			fragment.activity.finish();
		} else {

			// Any other code, such as -5, still saves the password and marks the user auth_status
			// 1 before showing a prompt.
			ZGUsersBean currentUser = GlobalVar.getInstance().getCurrentUser();
			currentUser.setAuth_status(1);
			UserPrefs.savePassword(fragment.activity, password, currentUser.get__id());
			DatabaseManager.getInstance().updateUsers(currentUser, "_id = ? ", new String[]{String.valueOf(currentUser.get__id())});
			
			RegisterActivity.currentUser = currentUser;
			AlertDialog dialog = new AlertDialog.Builder(fragment.activity)
					.create();
			View view = LayoutInflater.from(fragment.activity).inflate(
					R.layout.prompt_dialog, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView textView = (TextView) view.findViewById(R.id.title);
			textView.setText(R.string.str4_6);
			Button btn = (Button) view.findViewById(R.id.done);
			btn.setText(R.string.str1_1);
			TextView bodyView = (TextView) view.findViewById(R.id.textView2);
			bodyView.setText(R.string.str11_6);
			Window window = dialog.getWindow();
			// Back and outside touches cannot close this prompt; only its button, handled by
			// RegisterPromptClickListener, does.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			// As in showPromptDialog, show comes before setContentView, and the window width is
			// then set to the screen width.
			dialog.show();
			dialog.setContentView(view);
			btn.setOnClickListener(new RegisterPromptClickListener(this, dialog));
			WindowManager.LayoutParams lay = window.getAttributes();
			lay.width = DisplayHelper.getInstance().getScreenWidth(fragment.activity);
			window.setAttributes(lay);
			window.setGravity(Gravity.CENTER);
		}
	}
}
