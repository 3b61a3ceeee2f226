/*
 * Lets the signed-in user change their password through a form with fields for the old password,
 * the new one and the new one repeated. The save handler validates the fields locally and only
 * then calls changePassword, which shows a blocking progress dialog and runs the request on an
 * AsyncTask. The background step maps the server reply to a display message. The UI-thread step
 * then hides the progress dialog and reports the outcome through showPromptDialog, whose button
 * closes the activity only after a successful change. Cancel and close both hide the keyboard and
 * finish without sending anything.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.content.res.Resources;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ChangePassResult;
import com.ixbetia.golfsense.net.logic.UserAccountClient;
import com.ixbetia.golfsense.util.ApiException;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;

public class ChangePasswordActivity extends BaseActivity {

    private static String TAG = ChangePasswordActivity.class.getSimpleName();
    private Button saveButton;
    private Button cancelButton;
    private ImageView closeButton;
    EditText oldPassInput;
    EditText newPassInput;
    EditText repeatPassInput;
    private ProgressDialog progressDialog;
    private DatabaseManager databaseManager = DatabaseManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_changepass);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void initViews() {

        // 旧密码编辑框
        oldPassInput = (EditText)findViewById(R.id.old_pass_tv);
        newPassInput = (EditText)findViewById(R.id.new_pass_tv);
        repeatPassInput = (EditText)findViewById(R.id.repeat_pass_tv);
        saveButton = (Button)findViewById(R.id.save_btn);
        closeButton = (ImageView)findViewById(R.id.changepass_close);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden for all three fields because any one of them may hold
                // focus.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(oldPassInput.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(newPassInput.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(repeatPassInput.getWindowToken(), 0);
                String oldPwd = oldPassInput.getText().toString();
                String newPwd = newPassInput.getText().toString();
                String newPwd2 = repeatPassInput.getText().toString();
                Resources resources = getResources();
                // Checks run in order and stop at the first failure. Each field must be non-empty
                // and at least six characters long, taken old first, then new, then repeat, and
                // finally the new and repeated values must match. For example, an old password of
                // "abc" fails the length check and the new fields are never looked at.
                if (TextUtils.isEmpty(oldPwd)) {
                    showPromptDialog(resources.getString(R.string.str4_5), resources.getString(R.string.str16_9) + " " + resources.getString(R.string.str10_18),
                            resources.getString(R.string.str10_15), -1);
                } else if (oldPwd.length() < 6) {
                    showPromptDialog(resources.getString(R.string.str4_5), resources.getString(R.string.str10_16), resources.getString(R.string.str10_15),
                            -1);
                } else if (TextUtils.isEmpty(newPwd)) {
                    showPromptDialog(resources.getString(R.string.str4_5), resources.getString(R.string.str16_10) + " " + resources.getString(R.string.str10_18),
                            resources.getString(R.string.str10_15), -1);
                } else if (newPwd.length() < 6) {
                    showPromptDialog(resources.getString(R.string.str4_5), resources.getString(R.string.str10_16), resources.getString(R.string.str10_15),
                            -1);
                } else if (TextUtils.isEmpty(newPwd2)) {
                    showPromptDialog(resources.getString(R.string.str4_5), resources.getString(R.string.str16_11) + " " + resources.getString(R.string.str10_18),
                            resources.getString(R.string.str10_15), -1);
                } else if (newPwd2.length() < 6) {
                    showPromptDialog(resources.getString(R.string.str4_5), resources.getString(R.string.str10_16), resources.getString(R.string.str10_15),
                            -1);
                } else if (!newPwd.equals(newPwd2)) {
                    showPromptDialog(resources.getString(R.string.str4_5), resources.getString(R.string.str10_17), resources.getString(R.string.str10_15),
                            -1);
                } else {
                    // Reached only when all seven checks pass. Both new values are sent, so the
                    // server receives the repeat as well.
                    changePassword(oldPwd, newPwd, newPwd2);
                }
            }
        });

        cancelButton = (Button)findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(oldPassInput.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(newPassInput.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(repeatPassInput.getWindowToken(), 0);

                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(oldPassInput.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(newPassInput.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(repeatPassInput.getWindowToken(), 0);

                finish();
            }
        });

    }

    private void changePassword(String old_pwd, String new_pwd, String new_pwd2) {
        // The token is read on the UI thread before the task starts. It goes first in the
        // parameter array, followed by the old, new and repeated passwords.
        final String authToken = GlobalVar.getInstance().getCurrentUser().getAuthtoken();
        showLoading(getString(R.string.str16_8) + "...");
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // The cast works because execute receives the String[] itself as its varargs
                // array.
                String[] strings = (String[])objects;
                return requestChange(strings);
            }

            @Override
            protected void onPostExecute(Object response) {
                ChangePassResult result = (ChangePassResult)response;
                handleResult(result);
            }

            protected ChangePassResult requestChange(String... objects) {
                ChangePassResult result;
                // An ApiException is caught and turned into a null result, which the next step
                // treats like any other failure.
                try {
                    result = UserAccountClient.getInstance()
                            .changePassword(objects[0], objects[1], objects[2], objects[3]);
                } catch (ApiException e) {
                    e.printStackTrace();
                    result = null;
                }

                // Maps the outcome to a message. Null becomes a new result with code -1 and the
                // generic error text; 200 gets the success text; 500 keeps the message the server
                // sent; every other code gets the generic error text.
                if (null == result) {
                    result = new ChangePassResult(-1, getResources().getString(R.string.str4_6));
                } else {
                    if (result.code == 200) {
                        result.msg = getResources().getString(R.string.str4_3);
                    } else if (result.code == 500) {
                        // 500: keep the returned message
                    } else if (result.code == -1) {
                        result.msg = getResources().getString(R.string.str4_6);
                    } else {
                        result.msg = getResources().getString(R.string.str4_6);
                    }
                }
                return result;
            }

            protected void handleResult(ChangePassResult result) {
                // Runs on the UI thread. Hiding the loading dialog first re-enables save and
                // cancel whatever the outcome.
                hideLoading();
                if (null != result) {
                    // Code 200 passes 200 as the prompt's result code, so its button also closes
                    // the activity. Every other code passes -1, and the form stays open for
                    // another try.
                    switch (result.code) {
                        case 200:
                            showPromptDialog(getResources().getString(R.string.str4_3), result.msg, getResources().getString(R.string.str1_1), 200);
                            break;
                        default:
                            showPromptDialog(getResources().getString(R.string.str4_5), result.msg, getResources().getString(R.string.str10_15), -1);
                            break;
                    }
                }
            }
        }.execute(new String[] { authToken, old_pwd, new_pwd, new_pwd2 });
    }

    /**
     * Builds a custom prompt from prompt_dialog and fills in the title, message and button text. A
     * resultCode of 200 makes the button finish the activity as well; any other value only
     * dismisses the dialog.
     */
    public void showPromptDialog(String title, String content, String buttonTitle, final int resultCode) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create(); // 先得到构造器
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptDialog = inflater.inflate(R.layout.prompt_dialog, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        promptDialog.setLayoutParams(params);

        TextView titleTv = (TextView)promptDialog.findViewById(R.id.title);
        titleTv.setText(title);

        Button done = (Button)promptDialog.findViewById(R.id.done);
        done.setText(buttonTitle);
        TextView message = (TextView)promptDialog.findViewById(R.id.textView2);
        message.setText(content);

        Window window = dialog.getWindow();
        // 显示对话框
        dialog.show();

        // The custom view is set after show() because the dialog installs its own layout when it
        // is first shown, which would otherwise replace this view.
        dialog.setContentView(promptDialog);

        // 为按钮绑定点击事件监听器
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (resultCode == 200) {
                    finish();
                }
            }
        });
        // Window attributes are changed after the dialog is shown, which widens it to the full
        // screen width.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayHelper.getInstance().getScreenWidth(this);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置为居中
    }

    protected void showLoading(String msg) {
        saveButton.setEnabled(false);
        cancelButton.setEnabled(false);
        // The dialog is built once and reused. Its message is set only at creation, so later calls
        // keep the first message even if msg differs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so neither the back key nor an outside touch dismisses it while the
            // request runs; hideLoading closes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    protected void hideLoading() {
        saveButton.setEnabled(true);
        cancelButton.setEnabled(true);
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
