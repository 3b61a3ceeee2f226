/*
 * Shows a yes/no dialog. The positive button finishes the given activity, and the negative one
 * only closes the dialog.
 */
package com.ixbetia.golfsense.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixbetia.golfsense.R;

/**
 * Asks the user to confirm before leaving the app.
 */
public class ExitHelper {

	public static void confirmExit(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.exit_confirm)
				.setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// finish ends only this activity. Other activities in the task are left as
						// they are.
						activity.finish();
					}
				})
				.setNegativeButton(R.string.exit_cancel, null)
				.show();
	}
}
