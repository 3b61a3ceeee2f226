/*
 * Handles the delete button of the confirm dialog. It removes the row from the adapter, updates
 * the feeds that use the swing, and deletes the swing from the database. It then clears any global
 * swing id still pointing at it, refreshes the home screen's history and closes the dialog.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.GlobalVar;

class DeleteSwingClickListener
    implements android.view.View.OnClickListener
{

    DeleteSwingClickListener(SwingListAdapter adapter, int position, String swingId, AlertDialog dialog)
    {
        this.adapter = adapter;
        this.position = position;
        this.swingId = swingId;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        // position was fixed when the dialog was built, so it must still index the same row in
        // swings when the button is pressed.
        adapter.swings.remove(position);
        adapter.notifyDataSetChanged();
        // Read before deleteSwings runs so the record still exists to pass to
        // modifyFeedsForDeleteSwing; if no record is found, feeds are left alone.
        ZGSwingsBean swingsBean = DatabaseManager.getInstance().querySwingOne("l_id = ? ", new String[] {
            swingId
        }, null);
        if(swingsBean != null)
            DatabaseManager.getInstance().modifyFeedsForDeleteSwing(swingsBean);
        DatabaseManager.getInstance().deleteSwings("l_id = ? ", new String[] {
            swingId
        });
        // Each of the current, history and compare ids that equals the deleted id, compared as
        // decimal strings, is reset to -1.
        if(swingId.equals(Long.toString(GlobalVar.getInstance().getCurrentSwingId())))
            GlobalVar.getInstance().setCurrentSwingId(-1L);
        if(swingId.equals(Long.toString(GlobalVar.getInstance().getHistorySwingId())))
            GlobalVar.getInstance().setHistorySwingId(-1L);
        if(swingId.equals(Long.toString(GlobalVar.getInstance().getCompareSwingId())))
            GlobalVar.getInstance().setCompareSwingId(-1L);
        SwingListAdapter.swipedPosition = -1;
        ((HomeActivity)adapter.context).refreshHistory();
        dialog.dismiss();
    }

    final SwingListAdapter adapter;
    private final AlertDialog dialog;
    private  final int position;
    private  final String swingId;
}
