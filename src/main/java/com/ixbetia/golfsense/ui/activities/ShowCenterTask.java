/*
 * Completes a switch to the center pane for showCenterMenu. doInBackground clears
 * DashboardFragment.showing and UserHistoryFragment.syncRefreshing and sets HomeFragment.started
 * at once, then waits 510 ms. onPostExecute then restores the center's header icons and hides both
 * side fragments.
 */
package com.ixbetia.golfsense.ui.activities;

import android.os.AsyncTask;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.DashboardFragment;
import com.ixbetia.golfsense.ui.HomeFragment;
import com.ixbetia.golfsense.ui.UserHistoryFragment;
import com.ixbetia.golfsense.util.GlobalVar;

class ShowCenterTask extends AsyncTask<String, Void, Void> {

        final HomeActivity activity;

        ShowCenterTask(HomeActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
            	// The flags are written from the background thread as soon as it starts.
            	DashboardFragment.showing =false;
            	UserHistoryFragment.syncRefreshing = false;
                HomeFragment.started = true;
            	Thread.currentThread().sleep(510);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        
        	// If showLeftMenu or showRightMenu ran during the 510 ms wait, it set its flag back to
        	// true, so the reset is skipped and that pane's back icon stays.
        	if(!DashboardFragment.showing&&!UserHistoryFragment.syncRefreshing)
        	{
        		 // User id 1 gets the cancel icon, the same choice showHomeView and getMenuIcon
        		 // make.
        		 if ((GlobalVar.getInstance().getCurrentUser() != null) && (Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id())).equals("1")) {
                     activity.centerFragment.setLeftMenuIcon(R.drawable.cancle_btn);
                 } else {
                     activity.centerFragment.setLeftMenuIcon(R.drawable.btn_0_open_sidebar);
                 }
                 activity.centerFragment.setHistoryIcon(R.drawable.btn_0_history);
                 if (activity.centerFragment != null) {
                     activity.centerFragment.refreshSwingData();
                 }
                 if (activity.dashboardFragment != null) {
                     activity.dashboardFragment.onHidden();
                 }
                 if (activity.rightFragment != null) {
                     activity.rightFragment.onHidden();
                 }
        	}
            super.onPostExecute(result);
        }

    };
