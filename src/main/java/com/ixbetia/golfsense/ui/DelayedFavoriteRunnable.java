/*
 * Applies a swiped row's favorite action to the in-memory list at once, then hands the swing's
 * l_id to ToggleFavoriteTask to persist it. It reads the shared static swipedPosition only when it
 * fires, so it does nothing if that index was reset to -1 during the delay.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.data.models.ZGSwingsBean;

class DelayedFavoriteRunnable
    implements Runnable
{

    DelayedFavoriteRunnable(SwingListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void run()
    {
        if(SwingListAdapter.swipedPosition >= 0)
        {
            ZGSwingsBean swingsBean = (ZGSwingsBean)adapter.swings.get(SwingListAdapter.swipedPosition);
            // listMode 0 flips is_favorite in place, listMode 1 drops the row instead, and any
            // other mode leaves the list alone but still starts the task.
            if(adapter.listMode == 0)
            {
                if(swingsBean.getIs_favorite() == 0)
                {
                    swingsBean.setIs_favorite(1);
                    adapter.swings.set(SwingListAdapter.swipedPosition, swingsBean);
                } else
                {
                    swingsBean.setIs_favorite(0);
                    adapter.swings.set(SwingListAdapter.swipedPosition, swingsBean);
                }
            } else
            if(adapter.listMode == 1)
                adapter.swings.remove(SwingListAdapter.swipedPosition);
            adapter.updateSwings(adapter.swings);
            adapter.notifyDataSetChanged();
            // Cleared before the task starts; swingsBean already holds the row, so the id handed
            // to the task is unaffected.
            SwingListAdapter.swipedPosition = -1;
            (new ToggleFavoriteTask(this)).execute(new String[] {
                Long.toString(swingsBean.getL_id())
            });
        }
    }

    final SwingListAdapter adapter;
}
