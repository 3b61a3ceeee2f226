/*
 * Background task that loads the swing row and its motion for one id, then draws the motion on the
 * UI thread.
 */
package com.ixbetia.golfsense.ui;

import android.os.AsyncTask;

import com.ixbetia.golfsense.data.models.MotionData;
import com.ixbetia.golfsense.data.logic.DatabaseManager;

/**
 * Loads one swing's motion off the UI thread and hands it to the GL view.
 */
class SwingSelectTask extends AsyncTask<Long, Void, MotionData> {

    private final HomeFragment owner;
    private final long swingId;

    SwingSelectTask(HomeFragment owner, long swingId) {
        this.owner = owner;
        this.swingId = swingId;
    }

    @Override
    protected MotionData doInBackground(Long... ids) {
        // owner.playingSwing is set from the background thread, before the motion is loaded.
        owner.playingSwing = DatabaseManager.getInstance().querySwingOne("l_id = ? ", new String[] { Long.toString(swingId) }, null);
        return HomeFragment.loadClubMotion(swingId);
    }

    @Override
    protected void onPostExecute(MotionData motion) {
        // Drawing happens on the UI thread, with the id and the motion loaded for it.
        owner.drawClubMotion(swingId, motion);
    }
}
