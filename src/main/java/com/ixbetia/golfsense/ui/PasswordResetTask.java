/*
 * Sends a password-reset request for one email in the background and reports the outcome in a
 * prompt on the UI thread.
 */
package com.ixbetia.golfsense.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.net.logic.UserAccountClient;
import com.ixbetia.golfsense.util.ApiException;

class PasswordResetTask extends AsyncTask<Object, Integer, String> {
	
	final AccountAddFragment2 fragment;
	
	PasswordResetTask(AccountAddFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(Object... params) {
		return requestPasswordReset((String[]) params);
	}

	@Override
	protected void onPostExecute(String result) {
		
		showResult(result);
	}
	
	 protected String requestPasswordReset(String... params) {
		 // The result starts empty and stays empty when ApiException is thrown, so a failed
		 // request reaches the error branch of showResult.
		 String result = "";
			try {
				result = UserAccountClient.getInstance().forgotPassword(
						params[0]);
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return result;
	}

	protected void showResult(String result) {
		
		fragment.hideProgress();
		// An empty or null reply shows an error title with an empty body; otherwise the reply text
		// itself becomes the prompt body.
		if (TextUtils.isEmpty(result)) {
			fragment.showPromptDialog(fragment.resources.getString(R.string.str4_5), "" , 
					fragment.resources.getString(R.string.str4_8));
		} else {
			fragment.showPromptDialog(fragment.resources.getString(R.string.str4_3), result, fragment.resources.getString(R.string.str1_1));
		}
	}
	
	
}
