/*
 * Opens the history pane after a 500 ms background wait; onWindowFocusChanged runs it for
 * ACTION_PGA_HISTORY right after showCenterMenu, so the center shows first.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.AsyncTask;

class ShowRightTask extends AsyncTask<Void, Void, Void> {

        final HomeActivity activity;

        ShowRightTask(HomeActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	activity.showRightMenu();
            super.onPostExecute(result);
        }

    };
