/*
 * Opens the swiped swing once the delay has passed. In compare mode the swing becomes the compare
 * swing and the compare screen is shown. Otherwise it becomes the history swing, the saved compare
 * id is restored and the history screen is shown. It does nothing if the shared swipedPosition is
 * negative when it runs.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.GlobalVar;

class OpenSwingDetailRunnable
    implements Runnable
{

    OpenSwingDetailRunnable(SwingListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void run()
    {
        if(SwingListAdapter.swipedPosition >= 0)
        {
            ZGSwingsBean swingsBean = (ZGSwingsBean)adapter.swings.get(SwingListAdapter.swipedPosition);
            if(AppConfig.compareMode)
            {
                GlobalVar.getInstance().setSwinging(true);
                GlobalVar.getInstance().setCompareSwingId(swingsBean.getL_id());
                ((HomeActivity)adapter.context).showCenterAndShowCompare();
            } else
            {
                GlobalVar.getInstance().setRecordingActive(true);
                GlobalVar.getInstance().setSwinging(false);
                GlobalVar.getInstance().setHistorySwingId(swingsBean.getL_id());
                GlobalVar.getInstance().setCompareSwingId(AppConfig.savedCompareId);
                ((HomeActivity)adapter.context).showCenterAndShowHistory();
            }
            // Both the swipe index and compare mode are cleared after either branch, so the next
            // open starts in normal mode.
            SwingListAdapter.swipedPosition = -1;
                AppConfig.compareMode = false;
        }
    }

    final SwingListAdapter adapter;
}
