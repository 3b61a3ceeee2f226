/*
 * Shows a one-button modal prompt. It inflates a custom layout and fills in the title, body and
 * button text. It then shows the dialog, swaps in that view and widens the window to the screen
 * width; the button just dismisses it.
 */
package com.ixbetia.golfsense.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.R;

public class PromptDialog {
	
	public static void showPrompt(Context ctx, String title, String content,
			String buttonTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		final AlertDialog dialog = builder.create();

		LayoutInflater inflater = LayoutInflater.from(ctx);
		View viewContent = inflater.inflate(R.layout.prompt_dialog, null);
		viewContent.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView titleView = (TextView) viewContent.findViewById(R.id.title);
		titleView.setText(title);

		Button button = (Button) viewContent.findViewById(R.id.done);
		button.setText(buttonTitle);
		TextView contentView = (TextView) viewContent.findViewById(R.id.textView2);
		contentView.setText(content);

		final Window window = dialog.getWindow();

		// Shown before setContentView because AlertDialog installs its own layout when first
		// shown, and a view set earlier would be overwritten.
		dialog.show();
		dialog.setContentView(viewContent);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The width comes from DisplayHelper for this context and is set after show, on the
		// displayed window.
		WindowManager.LayoutParams m = window.getAttributes();
		m.width = DisplayHelper.getInstance().getScreenWidth(ctx);
		window.setAttributes(m);
		window.setGravity(Gravity.CENTER);
	}
}
