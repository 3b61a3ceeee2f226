/*
 * Cancel action for the sign-in screen: it closes the soft keyboard, then asks the host activity
 * to close the sign-in view through closeSignIn.
 */
package com.ixbetia.golfsense.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixbetia.golfsense.ui.activities.AccountAddActivity;

class KeyboardDismissClickListener implements View.OnClickListener {
	
	final AccountAddFragment2 fragment;
	
	KeyboardDismissClickListener(AccountAddFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(AccountAddActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fragment.emailField.getWindowToken(), 0);
		// The password call uses HIDE_IMPLICIT_ONLY, so it hides the keyboard only if the keyboard
		// was not opened explicitly.
		imm.hideSoftInputFromWindow(fragment.passwordField.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
		fragment.activity.closeSignIn();
	}
}
