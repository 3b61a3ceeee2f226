/*
 * Tells taps from horizontal swipes on a list row by comparing the ACTION_DOWN and ACTION_UP
 * positions. The open-row state lives in static fields of HistoryAdapter or SwingListAdapter, so
 * it is shared by every row and listener of that adapter class. Only the adapter given to the
 * constructor is consulted, and a row is handled only when its tag is that adapter's view holder.
 * Closing resets the swipe state and shows child 0 of the row's history_item_move flipper.
 */
package com.ixbetia.golfsense.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.ixbetia.golfsense.R;

/**
 * Row touch listener of the two swing lists (HistoryAdapter, SwingListAdapter). A tap goes to the
 * adapter's tap handler; a horizontal swipe flips the row's history_item_move to its action face
 * (one open row at a time), and a swipe on the open row closes it.
 */
class SwipeTouchListener implements View.OnTouchListener
{
	private HistoryAdapter historyAdapter;

	private SwingListAdapter swingListAdapter;

	private float downX, downY;

	SwipeTouchListener(HistoryAdapter adapter)
	{
		historyAdapter = adapter;
	}

	SwipeTouchListener(SwingListAdapter adapter)
	{
		swingListAdapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			downX = event.getX();
			downY = event.getY();
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			// A tap is a move of less than 20 px across and 30 px down. Otherwise it is a swipe
			// only when horizontal travel dominates: dx -50 with dy 10 swipes left, while dx 15
			// with dy 40 does nothing.
			if (Math.abs(dx) < 20 && Math.abs(dy) < 30)
				onTap(v);
			else if (Math.abs(dx) > Math.abs(dy))
				onSwipe(v, dx < 0);
		}
		// Every event is consumed, so the row itself gets no click; moves in between are ignored.
		return true;
	}

	private void onTap(View row)
	{
		if (historyAdapter != null && row.getTag() instanceof HistoryViewHolder)
			historyAdapter.handleItemTap((HistoryViewHolder) row.getTag());
		else if (swingListAdapter != null && row.getTag() instanceof ItemViewHolder)
			swingListAdapter.onItemTapped((ItemViewHolder) row.getTag());
	}

	private void onSwipe(View row, boolean toLeft)
	{
		if (historyAdapter != null && row.getTag() instanceof HistoryViewHolder)
		{
			HistoryViewHolder holder = (HistoryViewHolder) row.getTag();
			// Checked before closing because closing clears openedPosition; a swipe on the open
			// row therefore only closes it and does not reopen it.
			boolean wasOpen = row == HistoryAdapter.openedView && HistoryAdapter.openedPosition >= 0;
			// Any open row is closed first, which keeps at most one row open.
			if (HistoryAdapter.openedView != null && HistoryAdapter.openedPosition >= 0)
			{
				if (HistoryAdapter.swipeState == SwipeState.leftView)
					closeLeftSwipe(HistoryAdapter.openedView, HistoryAdapter.openedPosition);
				else if (HistoryAdapter.swipeState == SwipeState.rightView)
					closeRightSwipe(HistoryAdapter.openedView, HistoryAdapter.openedPosition);
				HistoryAdapter.openedPosition = -1;
			}
			if (wasOpen)
				return;
			// Both directions show child 1; the direction is kept only in swipeState, to pick the
			// close method later.
			holder.flipper.setDisplayedChild(1);
			HistoryAdapter.swipeState = toLeft ? SwipeState.leftView : SwipeState.rightView;
			HistoryAdapter.openedView = row;
			HistoryAdapter.openedLayout = holder.actionsLayout;
			HistoryAdapter.openedPosition = holder.position;
		}
		else if (swingListAdapter != null && row.getTag() instanceof ItemViewHolder)
		{
			ItemViewHolder holder = (ItemViewHolder) row.getTag();
			boolean wasOpen = row == SwingListAdapter.swipedView && SwingListAdapter.swipedPosition >= 0;
			if (SwingListAdapter.swipedView != null && SwingListAdapter.swipedPosition >= 0)
			{
				if (SwingListAdapter.swipeState == SwipeState2.leftView)
					closeLeftView(SwingListAdapter.swipedView, SwingListAdapter.swipedPosition);
				else if (SwingListAdapter.swipeState == SwipeState2.rightView)
					closeRightView(SwingListAdapter.swipedView, SwingListAdapter.swipedPosition);
				SwingListAdapter.swipedPosition = -1;
			}
			if (wasOpen)
				return;
			holder.flipper.setDisplayedChild(1);
			SwingListAdapter.swipeState = toLeft ? SwipeState2.leftView : SwipeState2.rightView;
			SwingListAdapter.swipedView = row;
			SwingListAdapter.swipedContainer = holder.rightLayout;
			SwingListAdapter.swipedPosition = holder.position;
		}
	}

	/**
	 * Finds the flipper by id rather than through a holder, so it works for rows of both adapters;
	 * a row without one is left as it is.
	 */
	private static void showRowFace(View row)
	{
		ViewFlipper flipper = (ViewFlipper) row.findViewById(R.id.history_item_move);
		if (flipper != null)
			flipper.setDisplayedChild(0);
	}

	public void closeLeftSwipe(View row, int position)
	{
		showRowFace(row);
		HistoryAdapter.swipeState = SwipeState.nomarlView;
	}

	/**
	 * Right and left closes act the same: the face returns and the state goes back to nomarlView.
	 */
	public void closeRightSwipe(View row, int position)
	{
		closeLeftSwipe(row, position);
	}

	public void closeLeftView(View row, int position)
	{
		showRowFace(row);
		SwingListAdapter.swipeState = SwipeState2.nomarlView;
	}

	public void closeRightView(View row, int position)
	{
		closeLeftView(row, position);
	}
}
