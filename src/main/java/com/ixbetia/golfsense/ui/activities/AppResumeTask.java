/*
 * Runs after HomeActivity.onResume and waits three seconds on a background thread before asking
 * the device manager whether it is busy. If it is busy, the task only logs to gsbluetooth.txt
 * under AppConfig.appPath and yields false. Otherwise it broadcasts APP_RESUME through the
 * activity and logs to both logs.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.util.Logger;

import java.io.File;

class AppResumeTask extends AsyncTask<Boolean, Void, Boolean> {

        final HomeActivity activity;

        AppResumeTask(HomeActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            try {
                // The busy check is taken after this wait, not at resume time.
                Thread.sleep(3000);
                if(((AppContext) AppContext.getInstance()).getDeviceManager().isBusy()) {
                    Logger.logFatal("[Mainactivity] Not send app resume\n", AppConfig.appPath + File.separator +"gsbluetooth.txt");
                    return false;
                }else {
                    Intent intent = new Intent("APP_RESUME");
                    activity.sendBroadcast(intent);
                    Logger.logInfo(HomeActivity.TAG, "send app resume");
                    Logger.logFatal("[Mainactivity] send app resume\n", AppConfig.appPath + File.separator +"gsbluetooth.txt");
                }

            } catch (InterruptedException e) {
                // An interrupted wait skips both the check and the broadcast, and the result is
                // still true.
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            result.booleanValue();
        }

    };
