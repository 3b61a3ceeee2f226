/*
 * Fills the history pane 500 ms after HomeActivity.showRightMenu starts it. The user is read from
 * GlobalVar.getCurrentUser: for id 1 the pane shows PGA swings, and for any other user it
 * refreshes that user's history.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.AsyncTask;

import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.util.GlobalVar;

class RightFragmentLoadTask extends AsyncTask<Void, Void, Void> {

        final HomeActivity activity;

        RightFragmentLoadTask(HomeActivity activity) {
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
            ZGUsersBean selectedUser = GlobalVar.getInstance().getCurrentUser();
            // A null user also takes the refreshHistory branch.
            if (selectedUser != null && selectedUser.get__id() == 1) {
            	activity.rightFragment.showPgaSwing();
            } else {
                activity.rightFragment.refreshHistory();
            }
            super.onPostExecute(result);
        }

    };
