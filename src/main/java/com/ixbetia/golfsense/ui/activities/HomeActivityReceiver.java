/*
 * Handles the broadcasts HomeActivity registers in onCreate and turns each into updates of the
 * activity's panes through its package-visible fragment fields. Nothing happens while GlobalVar
 * holds no current user. Device events refresh the swing view, play connect or disconnect sounds,
 * store the battery level and record a new swing. Sync and cloud events update the sync indicators
 * and cloud counts of the dashboard and the history pane.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.logic.SyncService;
import com.ixbetia.golfsense.ui.HomeFragment;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.util.SoundPlayer;

class HomeActivityReceiver extends BroadcastReceiver {

        final HomeActivity activity;

        HomeActivityReceiver(HomeActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The code is -1 when the sender gave none; the cloud history actions pass it on as
            // the count.
            int extraCode = intent.getIntExtra("ACTION_EXTRA_CODE", -1);
            intent.getStringExtra("ACTION_EXTRA_INFO");
            intent.getBundleExtra("ACTION_EXTRA_BUNDLE");

            // Read before any change below, so the sync logs show the previous value; it also
            // serves as the lock object.
            Integer result = GlobalVar.getInstance().getSwingCount();

            ZGUsersBean currentUser = GlobalVar.getInstance().getCurrentUser();
            // Broadcasts arriving while no user is signed in are dropped.
            if (currentUser == null) {
                return;
            }

            Logger.logInfo(HomeActivity.TAG, "receive action=" + action);

            if (action.equals("ACTION_FINISH")) {
                Logger.logInfo(HomeActivity.TAG, "receive finish");
                activity.finish();
            } else if (action.equals("golfsense_service_connected")) {
                activity.centerFragment.refreshSwingData();
            } else if (action.equals("action_bluetooth_connected") || action.equals("action_bluetooth_disconnected")) {

                //add for sound play
                if (action.equals("action_bluetooth_connected")) {
                    // The sound plays only when the user's sound prompt setting is 1; the setting
                    // comes from the user object HomeActivity stored in onCreate.
                    if (activity.currentUser.getSound_direct_promot() == 1) {
                        SoundPlayer.getInstance().playSound(R.raw.connect);
                    }
                } else if (action.equals("action_bluetooth_disconnected")) {
                    if (activity.currentUser.getSound_direct_promot() == 1) {
                        SoundPlayer.getInstance().playSound(R.raw.disconnect);
                    }
                }

                // Connect and disconnect alike clear the calibrated flag before the swing view
                // refreshes.
                HomeFragment.calibrated = false;
                activity.centerFragment.refreshSwingData();

            } else if (action.equals("action_golfsense_swing_happen")) {
                Logger.logInfo("time_0", "=  " + System.currentTimeMillis());
                // A finished swing ends recording and clears the history and compare selection, so
                // the swing view shows the new swing.
                GlobalVar.getInstance().setRecordingActive(false);

                GlobalVar.getInstance().setSwinging(false);
                GlobalVar.getInstance().setHistorySwingId(-1);
                GlobalVar.getInstance().setCompareSwingId(-1);

                //发送更新history的命令
                Intent updateHistoryCmdIntent = new Intent();
                // This broadcast goes out through the activity; HomeActivity's own filter does not
                // include ACTION_REFRESH_HISTORY.
                updateHistoryCmdIntent.setAction("ACTION_REFRESH_HISTORY");
                activity.sendBroadcast(updateHistoryCmdIntent);

                activity.centerFragment.showNewSwing();
                activity.centerFragment.refreshSwingData();

                activity.dashboardFragment.refreshSwingList();

                // The history pane reloads only when it shows the current user's swings, compared
                // as id strings.
                if (TextUtils.isEmpty(activity.getSelectedUserId()) == false) {
                    if (Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()).equals(activity.getSelectedUserId())) {
                        activity.rightFragment.refreshHistory();
                    }
                }
                // This is the same SyncService request as HomeActivity.startSync, so each new
                // swing is synced.
                Intent syncInt = new Intent(activity, SyncService.class);
                syncInt.putExtra("KEY_SERVICE_ACTION", 0);
                syncInt.putExtra("KEY_USER_LOCALID", GlobalVar.getInstance().getCurrentUser().get__id());
                activity.startService(syncInt);

                // When this isn't the user's first swing and the home view button is checked, the
                // swing index moves to 1.
                if (GlobalVar.getInstance().isUserFirstSwing() == false && activity.centerFragment.homeViewBtn.isChecked()) {
                    activity.centerFragment.onSwingIndexChanged(1);
                }
            } else if (action.equals("action_golfsense_press_button")) {
                activity.centerFragment.refreshFavoriteStar();
                Analytics.logEvent("device.action.favorite");
            } else if ("action_read_battery_level".equals(action)) {
                // Without a battery_level extra, the current level is kept. The value is saved
                // under the same key in the default preferences with a blocking commit before the
                // icon updates.
                int currentLevel = intent.getIntExtra("battery_level", activity.centerFragment.getBatteryLevel());
                activity.centerFragment.setBatteryLevel(currentLevel);
                SharedPreferences customer = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = customer.edit();
                editor.putInt("battery_level", currentLevel);
                editor.commit();

                activity.centerFragment.updateBatteryIcon();
            } else if ("share_gl_pic".equals(action)) {
                activity.centerFragment.shareAnalyzeImage();
            } else if (action.equals("ACTION_START_SYNC")) {
                synchronized (result) {
                    // The sync state goes through setSwingCount: 0 when a sync starts, 2 after an
                    // error and 1 when it ends; the two panes then update their sync icons.
                    GlobalVar.getInstance().setSwingCount(0);
                    Logger.logInfo(HomeActivity.TAG, "onReceive action Start sync ,result=" + result);
                }

                activity.dashboardFragment.updateSyncState();
                activity.rightFragment.updateCloudSyncIcon();
            } else if (action.equals("ACTION_ERROR_SYNC")) {
                synchronized (result) {
                    GlobalVar.getInstance().setSwingCount(2);
                    Logger.logInfo(HomeActivity.TAG, "onReceive action error sync ,result=" + result);
                }
                activity.dashboardFragment.updateSyncState();
                activity.rightFragment.updateCloudSyncIcon();
            } else if (action.equals("ACTION_END_SYNC")) {
                synchronized (result) {
                    GlobalVar.getInstance().setSwingCount(1);
                    Logger.logInfo(HomeActivity.TAG, "onReceive action end sync ,result=" + result);
                }
                activity.dashboardFragment.updateSyncState();
                // Only the end of a sync also reloads the dashboard's swing and user lists.
                activity.dashboardFragment.swingList.refresh();
                activity.dashboardFragment.refreshUserList();
                activity.rightFragment.updateCloudSyncIcon();
            } else if (action.equals("ACTION_CLOUD_START_HISTORY")) {
                // Start and refresh pass the cloud count to both panes; refresh also reloads the
                // dashboard list, and end hides both counts.
                activity.dashboardFragment.setCloudCount(extraCode);
                activity.rightFragment.setCloudCount(extraCode);
            } else if (action.equals("ACTION_CLOUD_REFRESH_HISTORY")) {
                activity.dashboardFragment.setCloudCount(extraCode);
                activity.rightFragment.setCloudCount(extraCode);
                activity.dashboardFragment.refreshSwingList();
            } else if (action.equals("ACTION_CLOUD_END_HISTORY")) {
                activity.dashboardFragment.hideCloudCount();
                activity.rightFragment.hideCloudCount();
            } else if (action.equals("ACTION_REFRESH_USERLIST")) {
                Logger.logInfo(HomeActivity.TAG, "[onReceive] ACTION_REFRESH_USERLIST update userlist");
                activity.dashboardFragment.refreshUserList();
            }
        }
    };
