/*
 * Waits one second off the main thread, then on the main thread refreshes the history pane's data
 * and opens that pane. HomeActivity.onNewIntent starts it together with a 500 ms
 * ShowHomeLayoutRunnable, so the center layout returns first and the right pane follows about 500
 * ms later.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.AsyncTask;

class RefreshRightTask extends AsyncTask<Void, Void, Void> {

        final HomeActivity activity;

        RefreshRightTask(HomeActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (activity.rightFragment != null) {
                activity.rightFragment.refreshHistory();
            }
            activity.showRightMenu();
            super.onPostExecute(result);
        }

    };
