/*
 * Half a second after it starts, this switches to the center pane through showCenterMenu and
 * reloads the dashboard's swing list. HomeActivity.onNewIntent runs it for ACTION_DASH after
 * clearing the stored swing ids.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.AsyncTask;

class ShowCenterRefreshTask extends AsyncTask<Void, Void, Void> {

        final HomeActivity activity;

        ShowCenterRefreshTask(HomeActivity activity) {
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
        	activity.showCenterMenu();
            // Skipped when the dashboard or its list hasn't been created.
            if (activity.dashboardFragment != null && activity.dashboardFragment.swingList != null) {
                activity.dashboardFragment.swingList.refresh();
            }
            super.onPostExecute(result);
        }

    };
