/*
 * Validates the sign-in fields before calling AccountAddFragment2.login; each failed check shows a
 * prompt and returns.
 */
package com.ixbetia.golfsense.ui;

import android.text.TextUtils;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;

class SignInClickListener implements View.OnClickListener {
	
	final AccountAddFragment2 fragment;
	
	SignInClickListener(AccountAddFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		String email = fragment.emailField.getText().toString().trim();
		// The email is trimmed but the password is not, so leading or trailing spaces count toward
		// the password's length.
		String password = fragment.passwordField.getText().toString();
			//Verify password and email
			if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
				fragment.showPromptDialog(fragment.resources.getString(R.string.str4_5), 
						fragment.resources.getString(R.string.str3_5), fragment.resources.getString(R.string.str4_8));
				return;
			}
			// Checks run in this order: empty, length, then email format. A five-character
			// password such as abc12 is rejected here even if the email is also malformed.
			if(password.length()<6){
				fragment.showPromptDialog(fragment.resources.getString(R.string.str4_5), 
						fragment.resources.getString(R.string.str10_16), fragment.resources.getString(R.string.str1_1));
				return;
			}
			if(!DatabaseManager.getInstance().isValidEmail(email)){
				fragment.showPromptDialog(fragment.resources.getString(R.string.str4_5), 
						fragment.resources.getString(R.string.str3_5), fragment.resources.getString(R.string.str4_8));
				return;
			}
			
			fragment.login(fragment.emailField.getText().toString().trim(), fragment.passwordField.getText().toString());
	}
}
