/*
 * Turns touches on the share, favorites, delete and load buttons of the currently swiped swing row
 * into adapter actions, using the adapter's static swipedView and swipedPosition to know which row
 * is open. A DOWN event records the start point on the adapter and the matching UP compares
 * against it, so a tap needs both events on the same button in that order. Events that are not
 * completed taps go on to the adapter's swipe listener.
 */
package com.ixbetia.golfsense.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.Logger;

/**
 * Handles taps on the action buttons of a swiped swing row and forwards
 * every event to the adapter's swipe listener.
 */
class SwingListTouchListener implements View.OnTouchListener {
    /**
     * Start and end coordinates are written onto this adapter, not kept here, so the DOWN values
     * are still there when the UP event for the same button arrives.
     */
    final SwingListAdapter page;

    SwingListTouchListener(SwingListAdapter oScreen) {
        page = oScreen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no row swiped open, the event is neither consumed nor passed to the swipe listener.
        if (SwingListAdapter.swipedView == null || SwingListAdapter.swipedPosition < 0) {
            return false;
        }
        Logger.logInfo("touch_click", "touch_click");
        // A press and release within a small distance counts as a tap on the button.
        switch (v.getId()) {
            // The four button cases differ only in the adapter action and analytics label used on
            // a tap.
            case R.id.history_share:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.logInfo("down", "down_x=\t" + event.getX() + "==down_y=\t\t" + event.getY());
                        page.startX = event.getX();
                        page.startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.logInfo("up", "up_x=\t" + event.getX() + "==up_y==\t" + event.getY());
                        page.offsetX = event.getX();
                        page.offsetY = event.getY();
                        // Strict less-than checks with a looser vertical limit: DOWN at (100, 50)
                        // and UP at (115, 70) gives dx 15 and dy 20, a tap; UP at (125, 50) gives
                        // dx 25, so it falls through to the swipe listener.
                        if (Math.abs(page.offsetX - page.startX) < 20 && Math.abs(page.offsetY - page.startY) < 30) {
                            page.openSwingDelayed();
                            Analytics.logEventWithPage("page.tapped.swing_in_list","share");
                            // Returning true consumes the UP and skips the forwarding at the end,
                            // so the swipe listener never sees this release.
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.logInfo("move", "move");
                        break;
                    default:
                        break;
                }
                break;
            case R.id.history_favorites:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.logInfo("down", "down_x=\t" + event.getX() + "==down_y=\t\t" + event.getY());
                        page.startX = event.getX();
                        page.startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.logInfo("up", "up_x=\t" + event.getX() + "==up_y==\t" + event.getY());
                        page.offsetX = event.getX();
                        page.offsetY = event.getY();
                        if (Math.abs(page.offsetX - page.startX) < 20 && Math.abs(page.offsetY - page.startY) < 30) {
                            // Favorite and unfavorite share one adapter call, which decides the
                            // direction.
                            page.favoriteOrRemoveDelayed();
                            Analytics.logEventWithPage("page.tapped.swing_in_list","favorite");
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.logInfo("move", "move");
                        break;
                    default:
                        break;
                }
                break;
            case R.id.history_delete:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.logInfo("down", "down_x=\t" + event.getX() + "==down_y=\t\t" + event.getY());
                        page.startX = event.getX();
                        page.startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.logInfo("up", "up_x=\t" + event.getX() + "==up_y==\t" + event.getY());
                        page.offsetX = event.getX();
                        page.offsetY = event.getY();
                        if (Math.abs(page.offsetX - page.startX) < 20 && Math.abs(page.offsetY - page.startY) < 30) {
                            // Reads the swing at the swiped row's position, so page.swings must
                            // still line up with the list rows and hold a ZGSwingsBean there, or
                            // the cast fails.
                            ZGSwingsBean hl = (ZGSwingsBean) page.swings.get(SwingListAdapter.swipedPosition);
                            // The dialog gets the swing id as a decimal string together with the
                            // row position.
                            page.scheduleDeleteDialog(Long.toString(hl.getL_id()), SwingListAdapter.swipedPosition);
                            Analytics.logEventWithPage("page.tapped.swing_in_list","delete");
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.logInfo("move", "move");
                        break;
                    default:
                        break;
                }
                break;
            case R.id.history_load:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.logInfo("down", "down_x=\t" + event.getX() + "==down_y=\t\t" + event.getY());
                        page.startX = event.getX();
                        page.startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.logInfo("up", "up_x=\t" + event.getX() + "==up_y==\t" + event.getY());
                        page.offsetX = event.getX();
                        page.offsetY = event.getY();
                        if (Math.abs(page.offsetX - page.startX) < 20 && Math.abs(page.offsetY - page.startY) < 30) {
                            // A tap on the load button opens the swing detail view.
                            page.openSwingDetailDelayed();
                            Analytics.logEventWithPage("page.tapped.swing_in_list","view");
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.logInfo("move", "move");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Everything not handled as a tap reaches here: DOWN, MOVE, UP with too much travel, and
        // touches on other views. It is passed on as if it came from the swiped row, so the swipe
        // gesture keeps tracking while a finger is on a button.
        page.swipeTouchListener.onTouch(SwingListAdapter.swipedView, event);
        // Returning false leaves the event unconsumed, even after the swipe listener has handled
        // it.
        return false;
    }
}
