/*
 * Button listener for the non-cancellable prompt that LoginTask shows after an unmatched login
 * code. It reaches the fragment through the task, dismisses the dialog, opens RegisterActivity
 * with ACTION_FROM_LOGIN and finishes the host activity.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.util.GlobalVar;

class RegisterPromptClickListener implements View.OnClickListener {
	
	final LoginTask task;
	private final AlertDialog dialog;
	
	RegisterPromptClickListener(LoginTask task, AlertDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (GlobalVar.getInstance().isHipRotation()){
			Intent intent = new Intent(task.fragment.activity, RegisterActivity.class);
			intent.setAction("ACTION_FROM_LOGIN");
			task.fragment.startActivity(intent);
			// markFirstRecordDone is called only in the isHipRotation branch, after the activity
			// is started.
			GlobalVar.getInstance().markFirstRecordDone();
		}
		else{
			Intent intent = new Intent(task.fragment.activity, RegisterActivity.class);
			intent.setAction("ACTION_FROM_LOGIN");
			task.fragment.startActivity(intent);
		}
		
		task.fragment.activity.finish();
	}
}
