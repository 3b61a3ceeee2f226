/*
 * Persists a favorite toggle for one swing. The background step loads the swing by l_id and flips
 * is_favorite. onPostExecute then writes the bean back, updates the feeds built from it and
 * refreshes the home screen's history.
 */
package com.ixbetia.golfsense.ui;

import android.os.AsyncTask;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;

class ToggleFavoriteTask extends AsyncTask
{

    ToggleFavoriteTask(DelayedFavoriteRunnable owner)
    {
        super();
        this.owner = owner;
    }

    protected Object doInBackground(Object params[])
    {
        return toggleFavoriteInBackground((String[])params);
    }

    protected void onPostExecute(Object result)
    {
        saveToDatabase((ZGSwingsBean)result);
    }

    /**
     * Runs from onPostExecute, so these database writes happen on the UI thread.
     */
    protected void saveToDatabase(ZGSwingsBean swingsBean)
    {
        DatabaseManager.getInstance().updateSwings(swingsBean, "l_id = ? ", new String[] {
            Long.toString(swingsBean.getL_id())
        });
        DatabaseManager.getInstance().modifyFeedsForUpdateSwing(swingsBean);
        ((HomeActivity)owner.adapter.context).refreshHistory();
    }

    protected ZGSwingsBean toggleFavoriteInBackground(String params[])
    {
        // Only params[0] is read, and get(0) throws if no swing has that l_id.
        ZGSwingsBean swingsBean = (ZGSwingsBean)DatabaseManager.getInstance().querySwings("l_id = ? ",
                new String[] { params[0] },
                null).get(0);

        if(swingsBean.getIs_favorite() == 0)
            swingsBean.setIs_favorite(1);
        else
            swingsBean.setIs_favorite(0);
        return swingsBean;
    }

    final DelayedFavoriteRunnable owner;
}
