/*
 * Runs after a delay to open the delete dialog for one swing, but only when the selected user is
 * also the current user, the selected user's id is not 1, and the stored position is non-negative;
 * in every other case it does nothing.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.util.GlobalVar;

class DelayedDeleteRunnable
    implements Runnable
{

    DelayedDeleteRunnable(SwingListAdapter adapter, int position, String swingId)
    {
        this.adapter = adapter;
        this.position = position;
        this.swingId = swingId;
    }

    public void run()
    {
        // Ids are compared as decimal strings, so a selected user with id 1 skips the dialog
        // before ownership is even checked.
        if(!Integer.toString(GlobalVar.getInstance().getSelectedUser().get__id()).equals("1"))
        {
            String selfID;
            String selectedID;
            selfID = Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id());
            selectedID = Integer.toString(GlobalVar.getInstance().getSelectedUser().get__id());
            if(selectedID.equals(selfID) && position >= 0)
            {
                adapter.showDeleteDialog(swingId, position);
                return;
            }
        }
    }

    final SwingListAdapter adapter;
    private final int position;
    private final String swingId;
}
