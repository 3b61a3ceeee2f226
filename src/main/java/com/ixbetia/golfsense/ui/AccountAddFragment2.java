/*
 * Shows the sign-in form for adding an account: email and password fields, a sign-in button, a
 * cancel image and a forgot-password button. onAttach keeps the host as an AccountAddActivity,
 * which onViewCreated then needs for resources. onResume wires the click listeners. login and
 * sendPasswordReset show one shared progress dialog that disables both buttons, then start a
 * background task. LoginTask later calls hideProgress and showPromptDialog on this fragment and
 * reads its activity, resources and currentUser fields.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.ui.activities.AccountAddActivity;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;

/**
 * The fragment is also the focus listener for both text fields, so their placeholder hints clear
 * while the user types.
 */
public class AccountAddFragment2 extends Fragment implements View.OnFocusChangeListener{

	static final String TAG = AccountAddFragment2.class.getSimpleName();
	private ImageView 	           cancelButton;
	EditText				 		   emailField;
	EditText				 		   passwordField;
	public Button signInButton;
	public Button forgotButton;
	Resources		                   resources;
	/**
	 * Holds the user that was current before a login attempt, so LoginTask can put it back when
	 * the attempt ends with code -3.
	 */
	ZGUsersBean		                   currentUser;
	private ProgressDialog	            progressDialog;
	/**
	 * Set in onAttach and read by LoginTask for preferences, intents and finish().
	 */
	AccountAddActivity      activity;
	private  View	rootView;

	@Override
	public void onResume(){
		super.onResume();
		// Views are looked up again and listeners set anew on every resume, so each button keeps a
		// single listener.
		rootView = getView();
		signInButton = (Button)rootView.findViewById(R.id.account_add_signin);
		cancelButton = (ImageView)rootView.findViewById(R.id.reg_login_cancle);
		
		signInButton.setOnClickListener(new SignInClickListener(this));
		cancelButton.setOnClickListener(new KeyboardDismissClickListener(this));
		forgotButton = (Button)rootView.findViewById(R.id.account_add_forgot);
		forgotButton.setOnClickListener(new ForgotPasswordClickListener(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so layout parameters on the layout's root are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_reg_login, null);
    }
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		
		// Depends on onAttach having run first, since activity is null until then.
		resources = activity.getResources();
		emailField = (EditText)view.findViewById(R.id.sign_email);
		passwordField = (EditText)view.findViewById(R.id.sign_pass);
		emailField.setOnFocusChangeListener(this);
		passwordField.setOnFocusChangeListener(this);
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity = (AccountAddActivity) activity;
	}
	protected void sendPasswordReset(String email) {
		showProgress(getResources().getString(R.string.str16_8)+"...");
		new PasswordResetTask(this).execute(new String[]{email});
	}
	/**
	 * local authentication, first try to get user locally with the password kept for it, else call user login api
	 * @param email
	 * @param password
	 */
	public void login(String email, String password) {
		// Captured before the task replaces the global current user, so a failed login (code -3)
		// can restore it.
		currentUser = GlobalVar.getInstance().getCurrentUser();
		String msg = getResources().getString(R.string.str2_4);
		showProgress(msg+"...");
		// The password goes both into the task parameters for checking and into the constructor so
		// the result handler can save it.
		new LoginTask(this, password).execute(new String[]{email, password});
	}
	protected void showProgress(String msg) {
		
        // Both buttons stay disabled until hideProgress, so a second request cannot start while
        // one is running.
        signInButton.setEnabled(false);
        forgotButton.setEnabled(false);
        // One dialog is created lazily and reused, and later calls only change its message.
        if(progressDialog == null){
	        progressDialog = new ProgressDialog(getActivity());
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setCancelable(false);
	        progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg); 
        progressDialog.show();
	}

	/**
	 * hide progress dialog
	 */
	protected void hideProgress() {
		
		signInButton.setEnabled(true);
		forgotButton.setEnabled(true);
		// Called before any showProgress, this only re-enables the buttons.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	public void showPromptDialog(String title, String body, String button) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(R.layout.prompt_dialog, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(title);
		Button btn = (Button) view.findViewById(R.id.done);
		btn.setText(button);
		TextView bodyView = (TextView) view.findViewById(R.id.textView2);
		bodyView.setText(body);
		Window window = dialog.getWindow();
		// The dialog is shown before setContentView replaces its content with the inflated layout,
		// then the window is widened to the screen width and centred.
		dialog.show();
		dialog.setContentView(view);
		btn.setOnClickListener(new DismissPromptClickListener(this, dialog));
		WindowManager.LayoutParams lay = window.getAttributes();
		lay.width = DisplayHelper.getInstance().getScreenWidth(activity);
		window.setAttributes(lay);
		window.setGravity(Gravity.CENTER);
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.sign_email:
			EditText emailView = (EditText) view;
			if (hasFocus) {
				// On focus the current hint is stored in the view's tag and cleared; on losing
				// focus an empty field gets a fixed hint text, not the tag.
				emailView.setTag(emailView.getHint().toString());
				emailView.setHint("");
			} else {
				if (TextUtils.isEmpty(emailView.getText().toString()))
					emailView.setHint("user@mail.example");
			}
			break;
		case R.id.sign_pass:
			EditText passwordView = (EditText) view;
			if (hasFocus) {
				passwordView.setTag(passwordView.getHint().toString());
				passwordView.setHint("");
			} else {
				// Same pattern as the email field, with a masked placeholder as the fixed hint.
				if (TextUtils.isEmpty(passwordView.getText().toString()))
					passwordView.setHint("*********");
			}
			break;
		}
		
	}
}
