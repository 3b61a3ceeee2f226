/*
 * Button listener for prompts built by AccountAddFragment2.showPromptDialog; a tap only dismisses
 * the dialog it was given.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

class DismissPromptClickListener implements View.OnClickListener {
	
	final AccountAddFragment2 fragment;
	
	private final AlertDialog dialog;
	
	DismissPromptClickListener(AccountAddFragment2 fragment, AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
