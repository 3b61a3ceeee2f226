/*
 * Queries all swings of the given swing's user in l_id order on a background thread and cuts a
 * window of up to BARS around the given swing. On the UI thread it stores the window in
 * owner.swings and calls refreshSwingList.
 */
package com.ixbetia.golfsense.ui;

import android.os.AsyncTask;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;

import java.util.List;

/**
 * Fills the bar list with the owner's swings around the given one (up to BARS, in time order).
 */
class SwingBarLoadTask extends AsyncTask<Void, Void, List> {

    private static final int BARS = 10;
    private final HomeFragment owner;
    private final ZGSwingsBean swing;

    SwingBarLoadTask(HomeFragment owner, ZGSwingsBean swing) {
        this.owner = owner;
        this.swing = swing;
    }

    @Override
    protected List doInBackground(Void... params) {
        List all = DatabaseManager.getInstance().querySwings("user_id = ? ", new String[] { Long.toString(swing.getUser_id()) }, "l_id ASC ");
        int index = 0;
        // If the swing is not found, index stays 0 and the window starts at the oldest swing.
        for (int i = 0; i < all.size(); i++) {
            if (((ZGSwingsBean) all.get(i)).getL_id() == swing.getL_id()) {
                index = i;
            }
        }
        // Centres the window but keeps it inside the list: 30 swings with index 20 give 15 to 24,
        // index 28 gives 20 to 29, and 4 swings give all four. subList returns a view of the query
        // result.
        int from = Math.max(0, Math.min(index - BARS / 2, all.size() - BARS));
        return all.subList(from, Math.min(all.size(), from + BARS));
    }

    @Override
    protected void onPostExecute(List result) {
        owner.swings = result;
        owner.refreshSwingList();
    }
}
