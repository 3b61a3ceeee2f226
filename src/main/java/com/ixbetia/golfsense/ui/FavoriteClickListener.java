/*
 * Toggles the favorite flag of the swing the home fragment currently shows. The swing is looked up
 * by its id in the database. If it is found and owned by the current user, the flag flips between
 * 0 and 1 and the star icon changes to match. The swing row and the feeds built from it are then
 * rewritten, and the activity reloads its feeds before the tap is logged.
 */
package com.ixbetia.golfsense.ui;

import android.text.TextUtils;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.List;

/**
 * click event for favorite
 * @hide
 */
class FavoriteClickListener implements View.OnClickListener {

    /**
     * parent instance
     */
    private final HomeFragment owner;

    /**
     * constructor
     * @param ower : parent instance
     */
    FavoriteClickListener(HomeFragment ower) {

        owner = ower;
    }

    @Override
    public void onClick(View v) {

        ZGSwingsBean bean = null;
        List<ZGSwingsBean> result = null;
        // With no current swing id no query runs, result stays null and the tap does nothing.
        if ( !TextUtils.isEmpty( owner.currentSwingId ) )
            result = DatabaseManager.getInstance().querySwings("l_id =? ", new String[] { owner.currentSwingId }, null);
        if ( result != null && result.size() > 0 ) {
            bean = result.get(0);
        }
        // only the current user's own swings can be toggled, never those of user id 1
        if ( bean != null && bean.getUser_id() == GlobalVar.getInstance().getCurrentUser().get__id()
                && bean.getUser_id() != 1L) {
            // Any value other than 0 counts as favorite and is reset to 0.
            if ( bean.getIs_favorite() == 0  ) {
                bean.setIs_favorite(1);
                owner.homeSwingStar.setImageResource(R.drawable.btn_5_star_click);
            } else {
                bean.setIs_favorite(0);
                owner.homeSwingStar.setImageResource(R.drawable.btn_5_star);
            }
            DatabaseManager.getInstance().updateSwings( bean, "l_id =? ", new String[]{owner.currentSwingId});
            DatabaseManager.getInstance().modifyFeedsForUpdateSwing(bean);
            HomeFragment.activity.refreshFeeds();
            Analytics.logEventWithPage("page.tapped.swing_view", "favorite");
        }

    }
}
