/*
 * Hosts the account start fragments in fragment_container and opens the sign-in form straight away
 * when the launching intent asks for it.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.AccountAddFragment;
import com.ixbetia.golfsense.ui.AccountAddFragment2;

/**
 * The account start screen: register, log in or explore (AccountAddFragment), with the sign-in
 * form (AccountAddFragment2) pushed on the back stack.
 */
public class AccountAddActivity extends BaseActivity {
	public static final String KEY_FROM_DUMMYSTART = "KEY_FROM_DUMMYSTART";
	public static final String SIGNIN_REQUEST_CODE = "SIGNIN_REQUEST_CODE";
	/** Value of the SIGNIN_REQUEST_CODE extra asking to open the sign-in form at once. */
	public static final int SIGNIN_REQUEST = 2;

	View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_add);
		progressView = findViewById(R.id.account_progress);
		// AccountAddRefreshListener hears every back stack change, including the pop from
		// closeSignIn.
		getSupportFragmentManager().addOnBackStackChangedListener(new AccountAddRefreshListener(this));
		// Only on a fresh start: after recreation the fragment manager restores its fragments
		// itself, and adding again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new AccountAddFragment()).commit();
			// A missing extra reads as 0, which never equals SIGNIN_REQUEST, so a plain launch
			// stays on the start screen.
			if (getIntent().getIntExtra(SIGNIN_REQUEST_CODE, 0) == SIGNIN_REQUEST) {
				showLogin();
			}
		}
	}

	public void showLogin() {
		// Replace plus addToBackStack means Back or closeSignIn pops the form and brings the start
		// fragment back.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, new AccountAddFragment2())
				.addToBackStack(null).commit();
	}

	public void closeSignIn() {
		getSupportFragmentManager().popBackStack();
	}

	public void hideProgress() {
		progressView.setVisibility(View.GONE);
	}
}
