/*
 * Sends the registration request off the main thread and applies the result on it. performRegister
 * fills the shared static RegisterActivity.currentUser from the form strings and calls
 * UserAccountClient; handleResult then acts on the code. Codes 0, -1, -2 and -4 all insert a local
 * user, record it as unfinished and make it the global current and compare user. Only code 0
 * renames the portrait, queues a portrait-upload feed and reports OK; the other three save the
 * password and go to setup.
 */
package com.ixbetia.golfsense.ui;

import android.net.Uri;
import android.os.AsyncTask;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.RegisterResultCode;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.data.prefs.UserPrefs;
import com.ixbetia.golfsense.net.logic.UserAccountClient;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.ui.activities.SignUpResult;
import com.ixbetia.golfsense.util.ApiException;
import com.ixbetia.golfsense.util.BitmapFileCache;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

class RegisterTask extends AsyncTask {
    final RegisterFragment fragment;
    private final String password;

    RegisterTask(RegisterFragment frg, String password) {
        this.fragment = frg;
        this.password = password;
    }

    @Override
    protected Object doInBackground(Object... args) {
        // Arguments must be five strings in this order: email, password, confirmation, first name,
        // last name, as RegisterFragment.register passes them.
        return performRegister((String[])args);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((RegisterResultCode)result);
    }

    protected RegisterResultCode performRegister(String... params) {

        // Each run replaces currentUser with a new bean, so handleResult works only with this
        // attempt's data.
        RegisterActivity.currentUser = new ZGUsersBean();
        RegisterActivity.currentUser.setEmail(params[0]);
        RegisterActivity.currentUser.setFname(params[3]);
        RegisterActivity.currentUser.setLname(params[4]);

        RegisterResultCode resultCode = null;
        try {
            resultCode = UserAccountClient.getInstance().register(params[0], params[1], params[2], params[3], params[4]);
        } catch (ApiException e) {
            e.printStackTrace();
            // A client failure becomes code -4, which handleResult treats like -1 and -2.
            resultCode = new RegisterResultCode(-4, null);

        }
        Logger.logInfo(RegisterFragment.TAG, "register resultCode =" + resultCode);
        return resultCode;
    }

    protected void handleResult(RegisterResultCode code){
        // Runs on the main thread, and re-enables the button before any prompt or navigation.
        fragment.hideProgress();

        if(code.code == 0){

            // The new row's id is parsed from the last segment of the insert URI; a URI ending in
            // /12 gives 12.
            RegisterActivity.currentUser.setAuth_status(0);
            Uri uri = DatabaseManager.getInstance().insertUsers(RegisterActivity.currentUser);
            Logger.logInfo(RegisterFragment.TAG, "insertUsers uri = " + uri.toString());

            int _id = Integer.parseInt(uri.getLastPathSegment());
            UserPrefs.addUnfinishedRegisterId(fragment.activity, _id);
            RegisterActivity.currentUser.set__id(_id);
            GlobalVar.getInstance().setCurrentUser(RegisterActivity.currentUser);
            GlobalVar.getInstance().setCompareUser(RegisterActivity.currentUser);
            // The portrait saved as reg_portrait.png becomes "<id>.png", so 12.png for id 12.
            BitmapFileCache.renameFile(fragment.activity.getFilesDir().getAbsolutePath(), "reg_portrait.png" , String.valueOf(_id) + ".png");

            // Queues a portrait-update action in which the new user is both the owner and the
            // related object.
            ZGAction_feedsBean uploadFeed = new ZGAction_feedsBean();
            uploadFeed.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERPORTRAIT);
            uploadFeed.setExact_timestamp(System.currentTimeMillis());
            uploadFeed.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_USER);
            uploadFeed.setRelated_object_id(_id);
            uploadFeed.setUser_id(_id);
            Uri uFeeduri = DatabaseManager.getInstance().insertFeeds(uploadFeed);
            Logger.logInfo(RegisterFragment.TAG, "create account insert upload portrait feed uri=  " + uFeeduri.toString());

            fragment.activity.onAccountCheckResult(SignUpResult.OK);

        }else if(code.code == -3) {
            // The server's own message is shown and the form stays open for another attempt.
            fragment.showPromptDialog(fragment.resources.getString(R.string.str10_19), code.msg, fragment.resources.getString(R.string.str10_15));
        }else if(code.code == -2 || code.code == -1 || code.code == -4 ){

            // These codes store the user with auth status 2, then read its id back by email rather
            // than from the insert URI.
            RegisterActivity.currentUser.setAuth_status(2);
            Uri uri = DatabaseManager.getInstance().insertUsers(RegisterActivity.currentUser);
            Logger.logInfo(RegisterFragment.TAG, "insertUsers uri = " + uri.toString());
            ZGUsersBean lastBean = DatabaseManager.getInstance().queryUserOne("email = ? ", new String[]{RegisterActivity.currentUser.getEmail()}, null);
            int lastId = lastBean.get__id();
            UserPrefs.addUnfinishedRegisterId(fragment.activity, lastId);
            RegisterActivity.currentUser.set__id(lastId);
            GlobalVar.getInstance().setCurrentUser(RegisterActivity.currentUser);
            GlobalVar.getInstance().setCompareUser(RegisterActivity.currentUser);
            // The password is saved locally against the new id only on this branch.
            UserPrefs.savePassword(fragment.activity, password, RegisterActivity.currentUser.get__id());

            fragment.activity.showSetupFragment();
        }else{
            // Any other code shows code.msg.
            fragment.showPromptDialog(fragment.resources.getString(R.string.str10_19), code.msg, fragment.resources.getString(R.string.str10_15));
        }
    }
}
