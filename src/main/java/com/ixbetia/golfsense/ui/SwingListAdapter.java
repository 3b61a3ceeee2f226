/*
 * Adapter for a list of swings that binds each row and coordinates the swipe actions on it.
 * getView builds each row, attaches swipe and button touch listeners, and dims the favorite and
 * delete buttons when the selected user is not the current user. The static swipedPosition,
 * swipedView and swipeState describe the one row that is swiped open. Each action method closes
 * that row, then posts a runnable 300 ms later that reads swipedPosition, acts on swings and
 * resets the index to -1. These fields are static, so every adapter instance shares them.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.DateFormatter;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.util.ViewAlphaHelper;

import java.util.List;
import java.util.Locale;

public class SwingListAdapter extends BaseAdapter {
	static final String TAG = SwingListAdapter.class.getSimpleName();

	Context context;
	/**
	 * Backing list of ZGSwingsBean. The runnables and listeners in this package read, edit and
	 * remove its items directly, so every change must be followed by notifyDataSetChanged.
	 */
	List swings;
	/**
	 * Chooses what the favorite action does when DelayedFavoriteRunnable runs: 0 toggles the row's
	 * flag and 1 removes the row.
	 */
	int listMode = -1;

	/**
	 * Index of the row swiped open, or -1 when there is none; the delayed runnables and the delete
	 * listener reset it after acting.
	 */
	static int swipedPosition = -1;
	static View swipedView;
	static LinearLayout swipedContainer;
	static SwipeState2 swipeState;

	float startX = -1, startY = -1, offsetX = 0, offsetY = 0;

	/**
	 * Holds the listener made by the latest getView call; onItemTapped and the delayed actions
	 * close the swiped row through it.
	 */
	SwipeTouchListener swipeTouchListener;
	private SwingListTouchListener buttonTouchListener;

	public SwingListAdapter(Context context, List list, int listMode) {
		this.context = context;
		this.swings = list;
		this.listMode = listMode;
		monthNames = new String[] { 
				context.getString(R.string.str0_103),
				context.getString(R.string.str0_104),
				context.getString(R.string.str0_105),
				context.getString(R.string.str0_106),
				context.getString(R.string.str0_107),
				context.getString(R.string.str0_108),
				context.getString(R.string.str0_109),
				context.getString(R.string.str0_110),
				context.getString(R.string.str0_111),
				context.getString(R.string.str0_112),
				context.getString(R.string.str0_113),
				context.getString(R.string.str0_114)
		};
		// This is static state, so building a new adapter also resets the swipe side for every
		// other instance.
		swipeState = SwipeState2.nomarlView;
	}

	public void updateSwings(List list) {
		// Only swaps the reference; callers must call notifyDataSetChanged themselves.
		this.swings = list;
	}

	@Override
	public int getCount() {
		return swings.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the bean; code that needs the swing reads swings
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.logInfo("convertView",
				("convertView__position_null== " + position));

			// A fresh row is inflated on every call and convertView is never reused, so each bind
			// starts from a new holder.
			ItemViewHolder itemViewHolder = new ItemViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.history_time_swing_list_item, null);

			itemViewHolder.icon = (ImageView) convertView
					.findViewById(R.id.club_star_img);
            itemViewHolder.titleText = (TextView) convertView
					.findViewById(R.id.club_list_item_name);
			itemViewHolder.subtitleText = (TextView) convertView
					.findViewById(R.id.club_list_item_material);
			itemViewHolder.valueText = (TextView) convertView
					.findViewById(R.id.club_list_item_date);
			itemViewHolder.unitText = (TextView) convertView
					.findViewById(R.id.club_list_item_time);
			itemViewHolder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.club_empty_img);
			itemViewHolder.scoreView = (SwingScoreProView) convertView
					.findViewById(R.id.club_score);
			itemViewHolder.leftLayout = (LinearLayout) convertView
					.findViewById(R.id.club_img);
			itemViewHolder.rightLayout = (LinearLayout) convertView
					.findViewById(R.id.pop_window_container);
			itemViewHolder.flipper = (ViewFlipper) convertView
					.findViewById(R.id.history_item_move);
			itemViewHolder.labelA = (TextView) convertView
					.findViewById(R.id.history_favorites);
			itemViewHolder.labelB = (TextView) convertView
					.findViewById(R.id.history_delete);
			itemViewHolder.labelC = (TextView) convertView
					.findViewById(R.id.history_load);
			itemViewHolder.labelD = (TextView) convertView
					.findViewById(R.id.history_share);
			// The holder keeps the bound index so onItemTapped can find the bean again later.
			itemViewHolder.position = position;
			convertView.setTag(itemViewHolder);

		ZGSwingsBean bean = (ZGSwingsBean) swings.get(position);

		itemViewHolder.scoreView.setScoreWithStyle(
				(int) bean.getScore(), 
				Color.argb(255, 255, 255, 255), 
				Color.argb(32, 126, 126, 126), 
				Color.argb(255, 200, 200, 200), 
				20, 
				20, 
				17, 
				15, 
				4);
		// The star shows for any non-zero is_favorite, while the arrow icon is hidden only when
		// impact_detect is exactly 1.
		if (bean.getIs_favorite() == 0) {
			itemViewHolder.icon.setVisibility(View.GONE);
		} else {
			itemViewHolder.icon.setVisibility(View.VISIBLE);
		}
		if (bean.getImpact_detect() == 1) {
			itemViewHolder.arrowIcon.setVisibility(View.GONE);
		} else {
			itemViewHolder.arrowIcon.setVisibility(View.VISIBLE);
		}

		String clubName = String.format("%d%d", bean.getClub_type_1(), bean.getClub_type_2());
		itemViewHolder.leftLayout.setBackgroundResource(ClubImageResolver.getInstance().getDrawableId(bean.getClub_type_1(), bean.getClub_type_2(), bean.getMaker_id(), bean.getModel_id(), "144_144") );
		clubName = ClubSubTypeManager.getInstance().getSubTypeShortName(bean.getClub_type_1(), bean.getClub_type_2());
		itemViewHolder.titleText.setText(clubName);
		double speed = bean.getImpact_speed();
		// With unit 1 the speed is multiplied by 1.609344 before display; for example 60 becomes
		// 96.56, which %.0f prints as 97.
		if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
			speed *= 1.609344;
		}
		// Locale.US keeps ASCII digits whatever the device locale is.
		String speedText = String.format(Locale.US, "%.0f", speed);
		if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
			speedText += " ";
			speedText += context.getString(R.string.str1_36);
		} else {
			speedText += " ";
			speedText += context.getString(R.string.str1_35);
		}
		itemViewHolder.subtitleText.setText(speedText);
		itemViewHolder.valueText.setText(DateFormatter.formatShortDate(bean
				.getClient_created()));
		itemViewHolder.unitText.setText(DateFormatter.formatTimeOfDay(bean
				.getClient_created()));
		itemViewHolder.selected = false;
		// Every row shows its first flipper child when bound, so no half-swiped state carries into
		// the new row.
		if (itemViewHolder.flipper.getDisplayedChild() != 0) {
			itemViewHolder.flipper.setDisplayedChild(0);
		}

		// A new listener is made for each row, so the field ends up pointing at the one for the
		// last row bound.
		swipeTouchListener = new SwipeTouchListener(this);
		convertView.setOnTouchListener(swipeTouchListener);
		if (convertView.getParent() != null) {
			convertView.getParent().requestDisallowInterceptTouchEvent(true);
		}

		buttonTouchListener = new SwingListTouchListener(this);
		// These are the history_favorites, history_delete, history_load and history_share views,
		// and all four share one touch listener.
		itemViewHolder.labelA.setOnTouchListener(buttonTouchListener);
		itemViewHolder.labelB.setOnTouchListener(buttonTouchListener);
		itemViewHolder.labelC.setOnTouchListener(buttonTouchListener);
		itemViewHolder.labelD.setOnTouchListener(buttonTouchListener);
		itemViewHolder.labelA.setFocusable(true);
		itemViewHolder.labelA.setClickable(true);
		itemViewHolder.labelB.setFocusable(true);
		itemViewHolder.labelB.setClickable(true);
		itemViewHolder.labelC.setFocusable(true);
		itemViewHolder.labelC.setClickable(true);
		itemViewHolder.labelD.setFocusable(true);
		itemViewHolder.labelD.setClickable(true);
		
		{
			String selfID = Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id());
			String selectedID = Integer.toString(GlobalVar.getInstance().getSelectedUser().get__id());
			// When another user's swings are shown, favorite and delete are dimmed and disabled;
			// otherwise they are restored to full opacity and enabled.
			if(!selfID.equals(selectedID))
			{
				ViewAlphaHelper.dimView(itemViewHolder.labelB);
				ViewAlphaHelper.dimView(itemViewHolder.labelA);
				itemViewHolder.labelB.setEnabled(false);
				itemViewHolder.labelA.setEnabled(false);
			}
			else
			{
				ViewAlphaHelper.restoreView(itemViewHolder.labelB);
				ViewAlphaHelper.restoreView(itemViewHolder.labelA);
				itemViewHolder.labelB.setEnabled(true);
				itemViewHolder.labelA.setEnabled(true);
			}
		}

		return convertView;
	}

	/**
	 * Handles a tap on a row. With no row swiped open, it opens the tapped swing: in compare mode
	 * as the compare swing, otherwise as the history swing with the saved compare id and an
	 * analytics event. compareMode is cleared after either branch. If a row is swiped open, the
	 * tap only closes that side and clears swipedPosition.
	 */
	void onItemTapped(ItemViewHolder itemViewHolder) {
		if (swipedView == null || swipedPosition < 0) {
			ZGSwingsBean bean = (ZGSwingsBean) swings
					.get(itemViewHolder.position);

			if (AppConfig.compareMode) {
				GlobalVar.getInstance().setSwinging(true);
				GlobalVar.getInstance().setCompareSwingId(bean.getL_id());

				HomeActivity activity = (HomeActivity) context;
				activity.showCenterAndShowCompare();
			} else {
				GlobalVar.getInstance().setRecordingActive(true);
				GlobalVar.getInstance().setSwinging(false);
				GlobalVar.getInstance().setHistorySwingId(bean.getL_id());
				GlobalVar.getInstance().setCompareSwingId(
						AppConfig.savedCompareId);

				HomeActivity activity = (HomeActivity) context;
				activity.showCenterAndShowHistory();
				Analytics.logEventWithPage("page.tapped.swing_in_list", "list_item");
			}
				AppConfig.compareMode = false;
			return;
		}
		// Only the open side is closed; with nomarlView neither close call runs, but
		// swipedPosition is still cleared.
		if (swipeState == SwipeState2.leftView) {
			swipeTouchListener.closeLeftView(swipedView, swipedPosition);
		} else if (swipeState == SwipeState2.rightView) {
			swipeTouchListener.closeRightView(swipedView, swipedPosition);
		}
		swipedPosition = -1;
	}

	/**
	 * Closes any swiped side, then posts OpenSwingRunnable 300 ms later. The Handler is tied to
	 * the calling thread's Looper, so this must be called from a thread that has one, such as the
	 * UI thread.
	 */
	final void openSwingDelayed() {
		if (swipeState == SwipeState2.leftView) {
			swipeTouchListener.closeLeftView(swipedView, swipedPosition);
		} else if (swipeState == SwipeState2.rightView) {
			swipeTouchListener.closeRightView(swipedView, swipedPosition);
		}

		Handler handler = new Handler();
		handler.postDelayed(new OpenSwingRunnable(this), 300);
	}

	/**
	 * Same close-then-post pattern as openSwingDelayed, with OpenSwingDetailRunnable posted
	 * instead.
	 */
	final void openSwingDetailDelayed() {
		if (swipeState == SwipeState2.leftView) {
			swipeTouchListener.closeLeftView(swipedView, swipedPosition);
		} else if (swipeState == SwipeState2.rightView) {
			swipeTouchListener.closeRightView(swipedView, swipedPosition);
		}

		Handler handler = new Handler();
		handler.postDelayed(new OpenSwingDetailRunnable(this), 300);
	}

	/**
	 * s is the swing id and i its row index, passed on to DelayedDeleteRunnable, which checks
	 * ownership before showing the dialog.
	 */
	final void scheduleDeleteDialog(String s, int i) {
		if (swipeState == SwipeState2.leftView) {
			swipeTouchListener.closeLeftView(swipedView, swipedPosition);
		} else if (swipeState == SwipeState2.rightView) {
			swipeTouchListener.closeRightView(swipedView, swipedPosition);
		}

		Handler handler = new Handler();
		handler.postDelayed(new DelayedDeleteRunnable(this, i, s), 300);
	}

	/**
	 * Builds a confirm dialog for deleting the swing with this id at this position; cancel only
	 * dismisses it, and delete runs DeleteSwingClickListener. The dialog is shown before
	 * setContentView because AlertDialog installs its own layout when first shown, which would
	 * replace content set earlier. The window is then widened to the screen width and centered.
	 */
	public void showDeleteDialog(final String id, final int position) {

		final String idStr = id;
		final int pos = position;
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(
				R.layout.history_delete_dialog, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

		Button cancleBtn = (Button) view.findViewById(R.id.cancle);
		cancleBtn.setText(context.getResources().getString(R.string.str1_2));
		Button deleteBtn = (Button) view.findViewById(R.id.delete);
		deleteBtn.setText(context.getResources().getString(R.string.str1_8));

		TextView message = (TextView) view.findViewById(R.id.textView2);
		message.setText(context.getResources().getString(R.string.str22_12));
		TextView display_title = (TextView) view
				.findViewById(R.id.textView1);
		display_title.setText(R.string.str1_8);

		// show dailog
		Window window = dialog.getWindow();
		dialog.show();
		dialog.setContentView(view);
		cancleBtn.setOnClickListener(new DismissDialogListener(this, dialog));
		deleteBtn.setOnClickListener(new DeleteSwingClickListener(this, pos,
				idStr, dialog));

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DisplayHelper.getInstance().getScreenWidth(context);
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * Close-then-post pattern for the favorite action; DelayedFavoriteRunnable applies listMode
	 * when it runs.
	 */
	final void favoriteOrRemoveDelayed() {
		if (swipeState == SwipeState2.leftView) {
			swipeTouchListener.closeLeftView(swipedView, swipedPosition);
		} else if (swipeState == SwipeState2.rightView) {
			swipeTouchListener.closeRightView(swipedView, swipedPosition);
		}

		Handler handler = new Handler();
		handler.postDelayed(new DelayedFavoriteRunnable(this), 300);
	}

	/**
	 * Twelve labels read in the constructor from str0_103 through str0_114, in that order.
	 */
	private String[] monthNames;
    
}
