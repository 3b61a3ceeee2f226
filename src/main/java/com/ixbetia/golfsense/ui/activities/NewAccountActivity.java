/*
 * Registers an online account for the user already stored locally, using an email and a password
 * typed twice. The save button hides the keyboard, checks the three fields in a fixed order and,
 * only when all pass, calls registerAccount with the names of the GlobalVar current user.
 * registerAccount records the email and password locally and calls UserAccountClient.register on a
 * background thread behind a modal progress dialog. On success it updates the user row, queues a
 * portrait-upload feed and shows a dialog that closes the screen; failures are shown through
 * showPromptDialog and leave the screen open for another try.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.ApiException;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.RegisterResultCode;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.data.prefs.UserPrefs;
import com.ixbetia.golfsense.net.logic.UserAccountClient;

public class NewAccountActivity extends BaseActivity {
	//静态常量
	static String TAG = NewAccountActivity.class.getSimpleName();
	//界面组件
	private ImageView closeButton;
	private Button saveButton;
	
	EditText accountIdInput;
	EditText passwordInput;
	EditText confirmInput;
	//数据库
	private DatabaseManager databaseManager = DatabaseManager.getInstance();
	//请求框
	private ProgressDialog progressDialog;
	//用户信息
	ZGUsersBean currentUser;

	/**
	 * Resources come from the application context when the activity is constructed; onPostExecute
	 * reads its strings through this field, while the click handler uses getResources.
	 */
	Resources resources = AppContext.getInstance().getResources();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_newaccount);
		initViews();
	}
	
	@Override
	protected void onResume() {
		// currentUser is reread from GlobalVar on every resume, and registerAccount changes this
		// same object in memory before the database row is updated.
		super.onResume();
		//获取用户
		currentUser = GlobalVar.getInstance().getCurrentUser();
	}

	public void initViews()
	{
		accountIdInput = (EditText) findViewById(R.id.register_account_id);
		passwordInput = (EditText) findViewById(R.id.register_pass);
		confirmInput = (EditText) findViewById(R.id.register_confirm);
		saveButton = (Button) findViewById(R.id.save_btn);		
		closeButton = (ImageView) findViewById(R.id.changepass_close);
		
		saveButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden for each field's window token before any validation
				// dialog can appear.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(accountIdInput.getWindowToken(), 0);
		        
		        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		        
		        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(confirmInput.getWindowToken(), 0);
		        
				String email = accountIdInput.getText().toString();
				String pwd = passwordInput.getText().toString();
				String repeatpwd = confirmInput.getText().toString();
				
				Resources res = getResources();
				// Checks stop at the first failure, in this order: empty email, malformed email,
				// password under 6 characters, confirmation under 6 characters, then mismatch; for
				// example a 5-character password is rejected before the confirmation is looked at.
				if (TextUtils.isEmpty(email)) {
					String message = res.getString(R.string.str3_1) + " " +res.getString(R.string.str10_18);
					showPromptDialog(res.getString(R.string.str10_19), message, res.getString(R.string.str10_15));
					return;
				}
				else if(!DatabaseManager.getInstance().isValidEmail(email)) {
					//show prompting dialog
					showPromptDialog(res.getString(R.string.str4_5), res.getString(R.string.str10_20), res.getString(R.string.str10_15));
					return;
				}
				
				if (TextUtils.isEmpty(pwd) || pwd.length() < 6){
					showPromptDialog(res.getString(R.string.str10_19), res.getString(R.string.str10_16), res.getString(R.string.str10_15));
					return;
				}
				
				if (TextUtils.isEmpty(repeatpwd) || repeatpwd.length() < 6){
					showPromptDialog(res.getString(R.string.str10_19), res.getString(R.string.str10_16), res.getString(R.string.str10_15));
					return;
				}
						
				if(!pwd.equals(repeatpwd)){
					showPromptDialog(res.getString(R.string.str10_19), res.getString(R.string.str10_17), res.getString(R.string.str10_15));
					return;
				}
				else{					
					// The first and last names come from the GlobalVar current user, which must be
					// non-null at this point.
					registerAccount(email, pwd, repeatpwd, GlobalVar.getInstance().getCurrentUser().getFname(), GlobalVar.getInstance().getCurrentUser().getLname());
				}	
			}
		});
			
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// Closing hides the keyboard the same way and finishes without saving anything.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(accountIdInput.getWindowToken(), 0);
		        
		        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
		        
		        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(confirmInput.getWindowToken(), 0);
		        
				finish();
			}
		});					
	}
	
	protected void registerAccount(String accountId, String pwd, String comfirm, String fname, String lname) {
		// The email is set on the in-memory user and the password saved to preferences under the
		// user id before the server call, so both stay set even if registration fails; the
		// database row is written only on success.
		currentUser.setEmail(accountId);
		UserPrefs.savePassword(this, pwd, currentUser.get__id());
		// showProgress also disables the save button until hideProgress runs, so a second tap
		// cannot start another request.
		showProgress(getResources().getString(R.string.str2_3)+"...");
		
		new AsyncTask<String, Void, RegisterResultCode>() {

			@Override
			protected RegisterResultCode doInBackground(String... args) {
				
				RegisterResultCode resultCode;
				try {
					// The arguments keep the order given to execute: email, password,
					// confirmation, first name, last name.
					resultCode = UserAccountClient.getInstance().register(args[0], args[1], args[2], args[3], args[4]);
				} catch (ApiException e) {
					e.printStackTrace();
					// An ApiException becomes code -4 with a null message, which onPostExecute
					// shows as the same fixed error as -1 and -2.
					resultCode = new RegisterResultCode(-4, null);
				}
				Logger.logInfo(TAG, "register resultCode =" + resultCode);
				return resultCode;
			}
			
			protected void onPostExecute(RegisterResultCode resultCode) {
				// hideProgress runs first on every outcome, so the save button is enabled again
				// whatever the result.
				hideProgress();
				if (resultCode.code == 0) {
					
					// On code 0 the user's auth status is set to 0 and the row with this _id is
					// updated from the changed bean.
					currentUser.setAuth_status(0);
					int rows = DatabaseManager.getInstance().updateUsers(
							currentUser, "_id = " + " ? ",
							new String[] { String.valueOf(currentUser.get__id()) });

					Logger.logInfo(TAG, "insertUsers rows = " + rows);
					
					int current_userId = currentUser.get__id();				
					
					// A portrait-update feed is queued with the current time, and its related
					// object id and user id both point at this user.
					ZGAction_feedsBean upladProfileFeeds = new ZGAction_feedsBean();
					upladProfileFeeds.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERPORTRAIT);// upload profile picture
					upladProfileFeeds.setExact_timestamp(System.currentTimeMillis());
					upladProfileFeeds.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_USER);//user
					upladProfileFeeds.setRelated_object_id(current_userId);//user id
					upladProfileFeeds.setUser_id(current_userId);//user id
					
					Uri uploadpicuri = DatabaseManager.getInstance().insertFeeds(upladProfileFeeds);
					// insertFeeds must return a non-null Uri here, since its toString is called
					// for the log.
					Logger.logInfo(TAG, "create account insert upload portrait feed uri=  " + uploadpicuri.toString());
					String title = NewAccountActivity.this.resources.getString(R.string.str4_3);
					String content = NewAccountActivity.this.resources.getString(R.string.str2_3)+" "+ NewAccountActivity.this.resources.getString(R.string.str4_3);
					String button = NewAccountActivity.this.resources.getString(R.string.str1_1);
					// The success dialog is built the same way as in showPromptDialog, except that
					// Done also finishes the activity.
					final AlertDialog dialog = new AlertDialog.Builder(NewAccountActivity.this).create();
			        View view = LayoutInflater.from(NewAccountActivity.this).inflate(R.layout.prompt_dialog, null);
			        view.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
			        ( (TextView) view.findViewById(R.id.title)).setText(title);
			        
			        Button done = (Button) view.findViewById(R.id.done);
			        done.setText(button);		        
			        TextView tv = (TextView) view.findViewById(R.id.textView2);
			        tv.setText(content);
					
					Window window = dialog.getWindow();	
			        dialog.show();
			        dialog.setContentView(view);
			        
			        done.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			                dialog.dismiss();
			                finish();
			            }
			        }); 
			        WindowManager.LayoutParams params = window.getAttributes();
			        params.width = DisplayHelper.getInstance().getScreenWidth(NewAccountActivity.this);
					window.setAttributes(params);		        
			        window.setGravity(Gravity.CENTER);
				}else if (resultCode.code == -3) {
					showPromptDialog(NewAccountActivity.this.resources.getString(R.string.str10_19), resultCode.msg, NewAccountActivity.this.resources.getString(R.string.str10_15));
				}
				else if (resultCode.code == -2 || resultCode.code == -1 || resultCode.code == -4) {
					showPromptDialog(NewAccountActivity.this.resources.getString(R.string.str10_19), NewAccountActivity.this.resources.getString(R.string.str4_6), NewAccountActivity.this.resources.getString(R.string.str10_15));
				} else {
					showPromptDialog(NewAccountActivity.this.resources.getString(R.string.str10_19), resultCode.msg, NewAccountActivity.this.resources.getString(R.string.str10_15));
				}
			}
			
		}.execute(accountId, pwd, comfirm, fname, lname);
	}
	
	// 增加提示框
	protected void showProgress(String message){
		saveButton.setEnabled(false);
		// The dialog and its message are created only once and reused afterwards, so the message
		// from the first call is the one shown every time.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(message);
			
		}	
		progressDialog.show();
	}
	
	protected void hideProgress(){
		saveButton.setEnabled(true);
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Shows a centred one-button dialog built from prompt_dialog; Done only dismisses it.
	 */
	public void showPromptDialog(String title, String content, String button)
	{
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.prompt_dialog, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        ( (TextView) view.findViewById(R.id.title)).setText(title);
        
        Button done = (Button) view.findViewById(R.id.done);
        done.setText(button);		        
        TextView tv = (TextView) view.findViewById(R.id.textView2);
        tv.setText(content);
		
		Window window = dialog.getWindow();	
        // setContentView comes after show because AlertDialog puts in its own layout when first
        // shown, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(view);
        
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }); 
        WindowManager.LayoutParams params = window.getAttributes();
        // The window width is set to the full screen width after showing, and gravity centres the
        // dialog.
        params.width = DisplayHelper.getInstance().getScreenWidth(this);
		window.setAttributes(params);		        
        window.setGravity(Gravity.CENTER);
	}
}
