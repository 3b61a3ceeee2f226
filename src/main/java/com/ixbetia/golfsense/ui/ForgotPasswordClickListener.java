/*
 * Handles the forgot-password button: the email field is trimmed and checked before a reset
 * request is sent.
 */
package com.ixbetia.golfsense.ui;

import android.text.TextUtils;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;

class ForgotPasswordClickListener implements View.OnClickListener {
	
	final AccountAddFragment2 fragment;
	
	ForgotPasswordClickListener(AccountAddFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		
		// An empty or malformed email shows an error prompt and returns without starting
		// PasswordResetTask; for example, a field holding only spaces trims to empty and stops
		// here.
		if (TextUtils.isEmpty(fragment.emailField.getText().toString().trim()) 
				|| !DatabaseManager.getInstance().isValidEmail(fragment.emailField.getText().toString().trim())) {
			fragment.showPromptDialog(fragment.resources.getString(R.string.str4_5),fragment.resources.getString(R.string.str10_20) , fragment.resources.getString(R.string.str1_1));
			return;
		}
		
		fragment.sendPasswordReset(fragment.emailField.getText().toString().trim());
	}
}
