/*
 * Handles touches on the four action buttons of a swiped-open HistoryAdapter row. Each button
 * records where a press started; on release it counts as a tap when the finger moved less than 20
 * px across and 30 px down. A tap runs the button's adapter action (closing the swipe, or for
 * delete showing the delete dialog) and consumes the event. Every other event is passed to the
 * adapter's swipe listener against the opened row.
 */
package com.ixbetia.golfsense.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.HistoryGroupChildData;
import com.ixbetia.golfsense.util.Logger;

class HistoryButtonTouchListener implements View.OnTouchListener {
    final HistoryAdapter owner;

    HistoryButtonTouchListener(HistoryAdapter adapter) {
        owner = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no opened row there is nothing to act on, and the event is not forwarded either.
        if (HistoryAdapter.openedView == null || HistoryAdapter.openedPosition < 0) {
            return false;
        }

        Logger.logInfo("touch_click", "touch_click");

        switch (v.getId()) {
            case R.id.history_load:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.logInfo("down", "down_x=\t" + event.getX() + "==" + "down_y=\t\t" + event.getY());
                        // The press position is kept on the adapter, shared by all four buttons,
                        // and compared on release.
                        owner.downX = event.getX();
                        owner.downY = event.getY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.logInfo("move", "move");
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.logInfo("up", "up_x=\t" + event.getX() + "==" + "up_y==\t" + event.getY());
                        owner.moveX = event.getX();
                        owner.moveY = event.getY();
                        // Tap test: moved less than 20 px horizontally and 30 px vertically.
                        // Example: down at (100, 40) and up at (112, 60) is a tap; up at (130, 40)
                        // is not, and falls through to forwarding.
                        if (Math.abs(owner.moveX - owner.downX) < 20 && Math.abs(owner.moveY - owner.downY) < 30) {
                            owner.closeSwipeAndOpenList();
                            return true;
                        }
                }
                break;

            case R.id.history_share:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.logInfo("down", "down_x=\t" + event.getX() + "==" + "down_y=\t\t" + event.getY());
                        owner.downX = event.getX();
                        owner.downY = event.getY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.logInfo("move", "move");
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.logInfo("up", "up_x=\t" + event.getX() + "==" + "up_y==\t" + event.getY());
                        owner.moveX = event.getX();
                        owner.moveY = event.getY();
                        if (Math.abs(owner.moveX - owner.downX) < 20 && Math.abs(owner.moveY - owner.downY) < 30) {
                            owner.closeSwipeAndOpen();
                            return true;
                        }
                }
                break;

            case R.id.history_favorites:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.logInfo("down", "down_x=\t" + event.getX() + "==" + "down_y=\t\t" + event.getY());
                        owner.downX = event.getX();
                        owner.downY = event.getY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.logInfo("move", "move");
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.logInfo("up", "up_x=\t" + event.getX() + "==" + "up_y==\t" + event.getY());
                        owner.moveX = event.getX();
                        owner.moveY = event.getY();
                        if (Math.abs(owner.moveX - owner.downX) < 20 && Math.abs(owner.moveY - owner.downY) < 30) {
                            owner.closeSwipeAndToggleFavorite();
                            return true;
                        }
                }
                break;

            case R.id.history_delete:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.logInfo("down", "down_x=\t" + event.getX() + "==" + "down_y=\t\t" + event.getY());
                        owner.downX = event.getX();
                        owner.downY = event.getY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.logInfo("move", "move");
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.logInfo("up", "up_x=\t" + event.getX() + "==" + "up_y==\t" + event.getY());
                        owner.moveX = event.getX();
                        owner.moveY = event.getY();
                        if (Math.abs(owner.moveX - owner.downX) < 20 && Math.abs(owner.moveY - owner.downY) < 30) {
                            // The item at openedPosition supplies the swing id, passed to the
                            // dialog with that position and the item list.
                            String swingId = Long.toString(((HistoryGroupChildData) owner.items.get(HistoryAdapter.openedPosition)).getZgSwingsBean().getL_id());
                            owner.showDeleteDialog(swingId, HistoryAdapter.openedPosition, owner.items);
                            return true;
                        }
                }
                break;

            default:
                break;
        }

        //将触屏事件传递给滑动监听处理
        owner.swipeListener.onTouch(HistoryAdapter.openedView, event);
        // The event is left unconsumed even after it has been forwarded.
        return false;
    }
}
