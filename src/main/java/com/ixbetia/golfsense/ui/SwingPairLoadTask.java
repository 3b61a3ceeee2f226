/*
 * Runs the database reads for a side-by-side comparison off the UI thread: both swing rows, both
 * owners' names and both motions. On the UI thread it then sets the two name labels and hands
 * everything to drawCompareMotion. The swing rows are stored into owner.playingSwing and
 * owner.playingCompareSwing directly from the background thread.
 */
package com.ixbetia.golfsense.ui;

import android.os.AsyncTask;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.MotionData;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;

/**
 * Loads the two swings of a comparison, draws both and names their owners.
 */
class SwingPairLoadTask extends AsyncTask<Long, Void, MotionData[]> {

    private final HomeFragment owner;
    private final long historyId;
    private final long pgaId;
    private String historyName;
    private String compareName;

    SwingPairLoadTask(HomeFragment owner, long historyId, long pgaId) {
        this.owner = owner;
        this.historyId = historyId;
        this.pgaId = pgaId;
    }

    @Override
    protected MotionData[] doInBackground(Long... ids) {
        owner.playingSwing = DatabaseManager.getInstance().querySwingOne("l_id = ? ", new String[] { Long.toString(historyId) }, null);
        owner.playingCompareSwing = DatabaseManager.getInstance().querySwingOne("l_id = ? ", new String[] { Long.toString(pgaId) }, null);
        historyName = ownerName(owner.playingSwing);
        compareName = ownerName(owner.playingCompareSwing);
        // Index 0 is the compare (pga) motion and index 1 is the history motion, matching the
        // argument order used in onPostExecute.
        return new MotionData[] { HomeFragment.loadClubMotion(pgaId), HomeFragment.loadClubMotion(historyId) };
    }

    private static String ownerName(ZGSwingsBean swing) {
        if (swing == null) {
            return "";
        }
        ZGUsersBean user = DatabaseManager.getInstance().queryUserOne("_id =? ", new String[] { Long.toString(swing.getUser_id()) }, null);
        // A missing swing or a missing user gives an empty name instead of failing the task.
        return user == null ? "" : user.getFname() + " " + user.getLname();
    }

    @Override
    protected void onPostExecute(MotionData[] motions) {
        // The names were read in the background and are put into views only here, on the UI
        // thread.
        owner.historySwingName.setText(historyName);
        owner.historyCompareSwingName.setText(compareName);
        owner.drawCompareMotion(pgaId, historyId, motions[0], motions[1]);
    }
}
