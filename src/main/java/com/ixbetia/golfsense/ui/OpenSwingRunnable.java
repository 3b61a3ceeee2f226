/*
 * Mirrors onItemTapped's open path for a swiped row, without its analytics event, after a delay.
 * It looks up swings at the shared swipedPosition. It then either sets that swing as the compare
 * swing and shows the compare screen, or sets it as the history swing, restores
 * AppConfig.savedCompareId and shows history.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.GlobalVar;

class OpenSwingRunnable implements Runnable
{

    OpenSwingRunnable(SwingListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void run()
    {
        // A swipedPosition reset to -1 before the delay elapses turns this into a no-op.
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
            SwingListAdapter.swipedPosition = -1;
                AppConfig.compareMode = false;
        }
    }

    final SwingListAdapter adapter;
}
