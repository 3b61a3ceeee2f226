/*
 * Backs a sticky-header list of swing history rows: each row shows one swing's score, favorite
 * star, club image and name, speed, date and time, and the header ids group neighbouring rows by
 * club type or by day according to listMode. Each row gets touch listeners built with a reference
 * to this adapter, and the package-private handleItemTap and closeSwipe methods act on the row
 * recorded in the static openedView, openedPosition and swipeState. Actions that follow a swipe
 * close run 300 ms later on a Handler and then set GlobalVar ids, switch the HomeActivity screen,
 * or edit the list and the database. Deletes and favorite toggles change the in-memory list first,
 * then the database, then ask HomeActivity to refresh history.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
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
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.HistoryGroupChildData;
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

import java.util.Date;
import java.util.List;

/**
 * this class is used as adapter which show the swing data into listview.
 */
public class HistoryAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
	/**
	 * Static, so the open-row state is shared by every HistoryAdapter instance, not kept per list.
	 */
	static SwipeState swipeState;
	static View openedView;
	static LinearLayout openedLayout;
	/**
	 * Position of the row whose swipe is open; -1 means none, and the delayed actions below do
	 * nothing while it is negative.
	 */
	static int openedPosition = -1;
	/**
	 * Raw list whose elements are cast to HistoryGroupChildData everywhere; it must be non-null
	 * and is edited in place by delete and favorite actions.
	 */
	List items;
	private LayoutInflater inflater;
	Context context;
	private String[] sortLabels;
	HistoryGroupChildData selectedItem;
	int listMode = -1;
	float downX = -1, downY = -1;

	// for sliding
	SwipeTouchListener swipeListener;
	/**
	 * Like swipeListener, replaced on every getView call, so it holds the instance made for the
	 * most recently built row.
	 */
	private HistoryButtonTouchListener buttonListener;
	float moveX = 0, moveY = 0;

	public HistoryAdapter(Context context, List items, int listMode) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.listMode = listMode;
		// Twelve labels read once from string resources, kept in this order.
		sortLabels = new String[] { context.getString(R.string.str0_103),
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
				context.getString(R.string.str0_114) };
	}

	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * Fails with a NullPointerException if items is null.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so a row's id shifts when an earlier row is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on each call and ignores convertView, so every row gets a fresh holder
	 * and fresh listeners at the cost of no view recycling.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.logInfo("start_load_view", "start_load_view");
		HistoryViewHolder holder = new HistoryViewHolder(this);
		convertView = inflater.inflate(R.layout.fragment_history_swing_child,
				parent, false);

		holder.thumbnail = (ImageView) convertView
				.findViewById(R.id.club_star_img);
		holder.titleText = (TextView) convertView
				.findViewById(R.id.club_list_item_name);
		holder.subtitleText = (TextView) convertView
				.findViewById(R.id.club_list_item_material);
		holder.dateText = (TextView) convertView
				.findViewById(R.id.club_list_item_date);
		holder.scoreText = (TextView) convertView
				.findViewById(R.id.club_list_item_time);
		holder.scoreView = (SwingScoreProView) convertView
				.findViewById(R.id.club_score);

		holder.detailsLayout = (LinearLayout) convertView
				.findViewById(R.id.club_img);
		holder.shareIcon = (ImageView) convertView
				.findViewById(R.id.club_empty_img);
		holder.actionsLayout = (LinearLayout) convertView
				.findViewById(R.id.pop_window_container);

		// for swipe
		holder.flipper = (ViewFlipper) convertView
				.findViewById(R.id.history_item_move);
		holder.favoriteText = (TextView) convertView
				.findViewById(R.id.history_favorites);
		holder.loadText = (TextView) convertView
				.findViewById(R.id.history_delete);
		holder.swingCountText = (TextView) convertView
				.findViewById(R.id.history_load);
		holder.clubText = (TextView) convertView
				.findViewById(R.id.history_share);

		// Stored so handleItemTap can find this row's item without searching the list.
		holder.position = position;

		convertView.setTag(holder);

		// Assumes every element at a row position is a HistoryGroupChildData that has a swing
		// bean.
		ZGSwingsBean currentSwing = ((HistoryGroupChildData) items
				.get(position)).getZgSwingsBean();

		// The score is cast to int, so any fraction is dropped before drawing.
		holder.scoreView.setScoreWithStyle((int) currentSwing.getScore(),
				Color.argb(255, 255, 255, 255), // scoreColor
				Color.argb(32, 126, 126, 126), // blackcolr
				Color.argb(255, 200, 200, 200), // initColor,
				20, // fontSize
				20, // scoreSize
				17,// numberPaddingTop
				15,// srcPaddingLeft,
				4);// blackCircleWidth

		// Any favorite value other than 0 shows the star.
		if (currentSwing.getIs_favorite() == 0)
			holder.thumbnail.setVisibility(View.GONE);
		else
			holder.thumbnail.setVisibility(View.VISIBLE);

		// Only an impact_detect value of exactly 1 hides this icon; every other value shows it.
		if (currentSwing.getImpact_detect() == 1) {
			holder.shareIcon.setVisibility(View.GONE);
		} else {
			holder.shareIcon.setVisibility(View.VISIBLE);
		}

		holder.detailsLayout.setBackgroundResource(ClubImageResolver
				.getInstance().getDrawableId(currentSwing.getClub_type_1(),
						currentSwing.getClub_type_2(),
						currentSwing.getMaker_id(), currentSwing.getModel_id(),
						"144_144"));

		holder.titleText
				.setText(ClubSubTypeManager.getInstance().getSubTypeName2(
						currentSwing.getClub_type_1(),
						currentSwing.getClub_type_2()));

		// With unit 1 the stored speed is multiplied by 1.609344 and labelled with str1_36;
		// otherwise it is shown as stored with str1_35. For example a stored 100 becomes 160.9344
		// and prints as "161" after %.0f rounding.
		double speed = currentSwing.getImpact_speed();
		String swingSpeedInfo = String
				.format("%.0f",
						GlobalVar.getInstance().getCurrentUser().getUnit() == 1 ? speed * 1.609344
								: speed);
		if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
			swingSpeedInfo = swingSpeedInfo + " "
					+ context.getString(R.string.str1_36);
		} else {
			swingSpeedInfo = swingSpeedInfo + " "
					+ context.getString(R.string.str1_35);

		}

		holder.subtitleText.setText(swingSpeedInfo);
		holder.dateText.setText(DateFormatter.formatShortDate(currentSwing
				.getClient_created()));
		holder.scoreText.setText(DateFormatter.formatTimeOfDay(currentSwing
				.getClient_created()));

		holder.selected = false;
		// Starts each new row on its first flipper child so no row appears already swiped open.
		if (holder.flipper.getDisplayedChild() != 0) {
			holder.flipper.setDisplayedChild(0);
		}

		// for swipe
		swipeListener = new SwipeTouchListener(this);
		convertView.setOnTouchListener(swipeListener);
		buttonListener = new HistoryButtonTouchListener(this);
		holder.favoriteText.setOnTouchListener(buttonListener);
		holder.loadText.setOnTouchListener(buttonListener);
		holder.swingCountText.setOnTouchListener(buttonListener);
		holder.clubText.setOnTouchListener(buttonListener);

		holder.favoriteText.setFocusable(true);
		holder.favoriteText.setClickable(true);
		holder.loadText.setFocusable(true);
		holder.loadText.setClickable(true);
		holder.swingCountText.setFocusable(true);
		holder.swingCountText.setClickable(true);
		holder.clubText.setFocusable(true);
		holder.clubText.setClickable(true);

		// Both ids are turned into decimal strings before comparing, which gives the same result
		// as comparing the ints. Load and favorite stay enabled only when the current user is also
		// the selected user and that id is not 1; otherwise they are dimmed and disabled.
		if (Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id())
				.equals(Integer.toString(GlobalVar.getInstance()
						.getSelectedUser().get__id()))
				&& GlobalVar.getInstance().getCurrentUser().get__id() != 1) {
			ViewAlphaHelper.restoreView(holder.loadText);
			ViewAlphaHelper.restoreView(holder.favoriteText);
			holder.loadText.setEnabled(true);
			holder.favoriteText.setEnabled(true);
		} else {
			ViewAlphaHelper.dimView(holder.loadText);
			ViewAlphaHelper.dimView(holder.favoriteText);
			holder.loadText.setEnabled(false);
			holder.favoriteText.setEnabled(false);
		}

		return convertView;
	}

	/**
	 * Unlike getView, this reuses convertView and its GroupViewHolder when the list passes one
	 * back.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder(this);
			convertView = inflater.inflate(R.layout.fragment_history_swing_group,
					parent, false);
			holder.clubNameView = (TextView) convertView
					.findViewById(R.id.clubTypeName);
			holder.clubSizeView = (TextView) convertView
					.findViewById(R.id.clubTypeSwingSize);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// The header reads its name and count from the row at this position, so every row of a
		// group must carry the same club name and size.
		String clubName = ((HistoryGroupChildData) items.get(position))
				.getClubName();
		holder.clubNameView.setText(clubName);
		holder.clubSizeView.setText(((HistoryGroupChildData) items
				.get(position)).getClubSize() + "");

		return convertView;
	}

	/**
	 * Rows next to each other with the same id share one sticky header, so the id picks the
	 * grouping.
	 */
	@Override
	public long getHeaderId(int position) {
		long headerID = position;

		// mode 0 groups by club type, mode 1 by day
		if (listMode == 0) {
			ZGSwingsBean swing = ((HistoryGroupChildData) items
					.get(position)).getZgSwingsBean();

			// For example club_type_1 = 3 and club_type_2 = 7 give 307. Rows with equal pairs
			// share a header while club_type_2 stays under 100.
			headerID = swing.getClub_type_1() * 100 + swing.getClub_type_2();
		} else if (listMode == 1) {
			ZGSwingsBean swing = ((HistoryGroupChildData) items
					.get(position)).getZgSwingsBean();

			// Uses the deprecated Date(year, month, day) constructor, which gives local midnight,
			// so swings with the same year, month and day fields get the same id whatever their
			// time of day.
			Date date = new Date(swing.getYear(), swing.getMonth(),
					swing.getDay());

			headerID = date.getTime();
		}

		// For any other listMode the id is the position, so every row gets a header of its own.
		return headerID;
	}

	/**
	 * Section indexing maps a section straight to the same position, reports section 0 for every
	 * position and returns no section labels.
	 */
	@Override
	public int getPositionForSection(int section) {

		return section;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * A tap while a row is open only closes that row and clears openedPosition; the next tap opens
	 * the tapped swing.
	 */
	void handleItemTap(final HistoryViewHolder holder) {
		// Both checks are needed: openedView may still point at a row after openedPosition has
		// been reset to -1.
		if (openedView != null && openedPosition >= 0) {
			if (swipeState == SwipeState.leftView)

				swipeListener.closeLeftSwipe(openedView, openedPosition);
			else if (swipeState == SwipeState.rightView)
				swipeListener.closeRightSwipe(openedView, openedPosition);
			openedPosition = -1;
		} else {
			ZGSwingsBean currentSwing = ((HistoryGroupChildData) items
					.get(holder.position)).getZgSwingsBean();

			// Compare mode sends the swing to the compare screen; otherwise it becomes the history
			// swing and the compare id falls back to AppConfig.defaultCompareId.
			if (AppConfig.compareMode == true) {
				GlobalVar.getInstance().setSwinging(true);
				GlobalVar.getInstance().setCompareSwingId(
						currentSwing.getL_id());
				((HomeActivity) context).showCenterAndShowCompare();
			} else {
				GlobalVar.getInstance().setRecordingActive(true);
				GlobalVar.getInstance().setSwinging(false);
				GlobalVar.getInstance().setHistorySwingId(
						currentSwing.getL_id());
				GlobalVar.getInstance().setCompareSwingId(
						AppConfig.defaultCompareId);
				((HomeActivity) context).showCenterAndShowHistory();
				Analytics.logEventWithPage("page.tapped.swing_in_list",
						"list_item");
			}

			// The compare flag is cleared on every tap that opens a swing, so compare mode covers
			// one selection only.
			AppConfig.compareMode = false;
		}
	}

	/**
	 * Opens the swing of the open row with the reload variants of the HomeActivity screens, while
	 * closeSwipeAndOpenList uses the show variants.
	 */
	final void closeSwipeAndOpen() {
		if (swipeState == SwipeState.leftView)
			swipeListener.closeLeftSwipe(openedView, openedPosition);
		else if (swipeState == SwipeState.rightView)
			swipeListener.closeRightSwipe(openedView, openedPosition);

		Handler myHandler = new Handler();
		// The Runnable reads openedPosition when it runs, 300 ms later, not when it is posted, so
		// a reset during the delay cancels the open.
		myHandler.postDelayed(new Runnable() {
			public void run() {
				if (openedPosition >= 0) {
					ZGSwingsBean currentSwing = ((HistoryGroupChildData) items
							.get(openedPosition)).getZgSwingsBean();

					if (AppConfig.compareMode == true) {
						GlobalVar.getInstance().setSwinging(true);
						GlobalVar.getInstance().setCompareSwingId(
								currentSwing.getL_id());
						((HomeActivity) context).showCenterAndReloadCompare();
					} else {
						GlobalVar.getInstance().setRecordingActive(true);
						GlobalVar.getInstance().setSwinging(false);
						GlobalVar.getInstance().setHistorySwingId(
								currentSwing.getL_id());
						GlobalVar.getInstance().setCompareSwingId(
								AppConfig.defaultCompareId);
						((HomeActivity) context).showCenterAndReloadPlaying();
					}

					// Cleared only after a successful open, so a later delayed action on the same
					// row does nothing.
					openedPosition = -1;
					AppConfig.compareMode = false;
				}
			}

		}, 300);
	}

	/**
	 * Does the same state changes as handleItemTap's open branch, without the analytics event, for
	 * the row whose swipe is open.
	 */
	final void closeSwipeAndOpenList() {
		if (swipeState == SwipeState.leftView)
			swipeListener.closeLeftSwipe(openedView, openedPosition);
		else if (swipeState == SwipeState.rightView)
			swipeListener.closeRightSwipe(openedView, openedPosition);

		Handler myHandler = new Handler();
		myHandler.postDelayed(new Runnable() {
			public void run() {
				if (openedPosition >= 0) {
					ZGSwingsBean currentSwing = ((HistoryGroupChildData) items
							.get(openedPosition)).getZgSwingsBean();

					if (AppConfig.compareMode == true) {
						GlobalVar.getInstance().setSwinging(true);
						GlobalVar.getInstance().setCompareSwingId(
								currentSwing.getL_id());
						((HomeActivity) context).showCenterAndShowCompare();
					} else {
						GlobalVar.getInstance().setRecordingActive(true);
						GlobalVar.getInstance().setSwinging(false);
						GlobalVar.getInstance().setHistorySwingId(
								currentSwing.getL_id());
						GlobalVar.getInstance().setCompareSwingId(
								AppConfig.defaultCompareId);
						((HomeActivity) context).showCenterAndShowHistory();

					}

					openedPosition = -1;
					AppConfig.compareMode = false;
				}
			}

		}, 300);
	}

	/**
	 * Uses the position argument rather than openedPosition, and leaves openedPosition unchanged
	 * here.
	 */
	private void deleteAfterSwipe(final String pSwingId, final int position,
			final List list) {
		Logger.logInfo("delete", "delete");
		if (swipeState == SwipeState.leftView)
			swipeListener.closeLeftSwipe(openedView, openedPosition);
		else if (swipeState == SwipeState.rightView)
			swipeListener.closeRightSwipe(openedView, openedPosition);

		Handler myHandler = new Handler();
		myHandler.postDelayed(new Runnable() {
			public void run() {
				if (position >= 0) {
					// The empty statement means no dialog when the selected user id is 1 or
					// differs from the current user id, matching the rule that disables the row
					// buttons in getView.
					if (Integer
							.toString(
									GlobalVar.getInstance().getSelectedUser()
											.get__id()).equals("1")
							|| !Integer.toString(
									GlobalVar.getInstance().getSelectedUser()
											.get__id()).equals(
									Integer.toString(GlobalVar.getInstance()
											.getCurrentUser().get__id())))
						;
					else {
						showDeleteDialog(pSwingId, position, list);
					}
				}
			}
		}, 300);
	}

	/**
	 * The position and list passed in must still match when Delete is pressed, since the click
	 * handler removes by index.
	 */
	public void showDeleteDialog(final String pSwingId, final int position,
			final List list) {
		Logger.logInfo("show_delete_dialog", "show_delete_dialog");
		final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
				this.context).create();
		View dialoglayout = LayoutInflater.from(context).inflate(
				R.layout.history_delete_dialog, null);
		dialoglayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button cancel = (Button) dialoglayout.findViewById(R.id.cancle);
		cancel.setText(this.context.getResources().getString(
				R.string.str1_2));
		Button delete = (Button) dialoglayout.findViewById(R.id.delete);
		delete.setText(this.context.getResources().getString(
				R.string.str1_8));
		TextView tvDescription = (TextView) dialoglayout
				.findViewById(R.id.textView2);
		tvDescription.setText(this.context.getResources().getString(
				R.string.str22_12));

		android.view.Window window = dialog.getWindow();
		// setContentView comes after show so the custom layout replaces the content the
		// AlertDialog installs when first shown.
		dialog.show();
		dialog.setContentView(dialoglayout);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onClick(View v) {
				// The club name is read before removal so the remaining rows of the same club can
				// be found.
				String clubName = ((HistoryGroupChildData) list.get(position))
						.getClubName();
				list.remove(position);

				// Each row of a club carries that club's count for its header, so all of them are
				// lowered. For example, a club with 5 rows leaves 4 rows each showing 4.
				for (int k = 0; k < list.size(); k++) {
					HistoryGroupChildData oldData = (HistoryGroupChildData) list
							.get(k);
					if (clubName.equals(oldData.getClubName())) {
						int oldSize = oldData.getClubSize();
						oldData.setClubSize(oldSize - 1);
						list.set(k, oldData);
					}
				}
				notifyDataSetChanged();

				// The swing is fetched before deletion so the feeds can be updated from its data
				// first.
				ZGSwingsBean currentSwing = DatabaseManager.getInstance()
						.querySwingOne("l_id = ? ",
								new String[] { pSwingId }, null);
				DatabaseManager.getInstance().modifyFeedsForDeleteSwing(
						currentSwing);
				DatabaseManager.getInstance().deleteSwings("l_id = ? ",
						new String[] { pSwingId });

				// Any GlobalVar swing id that names the deleted swing is set to -1; ids are
				// compared as decimal strings.
				if (pSwingId.equals(Long.toString(GlobalVar.getInstance()
						.getCurrentSwingId()))) {
					GlobalVar.getInstance().setCurrentSwingId(-1);
				}

				if (pSwingId.equals(Long.toString(GlobalVar.getInstance()
						.getHistorySwingId()))) {
					GlobalVar.getInstance().setHistorySwingId(-1);
				}

				if (pSwingId.equals(Long.toString(GlobalVar.getInstance()
						.getCompareSwingId()))) {
					GlobalVar.getInstance().setCompareSwingId(-1);
				}

				openedPosition = -1;

				((HomeActivity) context).refreshHistory();

				dialog.dismiss();
			}
		});

		// Window attributes are set after show, making the dialog as wide as the screen and
		// centering it.
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = DisplayHelper.getInstance().getScreenWidth(this.context);
		window.setAttributes(p);
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * Flips the favorite flag of the open row in the list at once, then flips the stored flag in
	 * the background and saves it.
	 */
	final void closeSwipeAndToggleFavorite() {

		if (swipeState == SwipeState.leftView)
			swipeListener.closeLeftSwipe(openedView, openedPosition);
		else if (swipeState == SwipeState.rightView)
			swipeListener.closeRightSwipe(openedView, openedPosition);

		Handler myHandler = new Handler();
		myHandler.postDelayed(new Runnable() {
			public void run() {

				if (openedPosition >= 0) {
					selectedItem = (HistoryGroupChildData) items
							.get(openedPosition);
					String clubName = selectedItem.getClubName();
					ZGSwingsBean currentSwing = selectedItem
							.getZgSwingsBean();

					// In mode 0 unfavoriting removes the row from the list; favoriting, and either
					// change in mode 1, keeps the row with its updated bean.
					if (listMode == 0) {
						if (currentSwing.getIs_favorite() == 0) {
							currentSwing.setIs_favorite(1);
							selectedItem.setZgSwingsBean(currentSwing);
							items.set(openedPosition, selectedItem);

						} else {
							currentSwing.setIs_favorite(0);
							items.remove(openedPosition);
						}
					} else if (listMode == 1) {
						if (currentSwing.getIs_favorite() == 0) {
							currentSwing.setIs_favorite(1);
						} else {
							currentSwing.setIs_favorite(0);
						}

						selectedItem.setZgSwingsBean(currentSwing);
						items.set(openedPosition, selectedItem);
					}

					// Passes back the same list object, so only the field assignment happens.
					setItems(items);
					// Only a removed row (mode 0, unfavorited) lowers the count of the rows of
					// its club.
					for (int k = 0; listMode == 0 && currentSwing.getIs_favorite() == 0 && k < items.size(); k++) {

						HistoryGroupChildData oldData = (HistoryGroupChildData) items
								.get(k);
						if (clubName.equals(oldData.getClubName())) {
							int oldSize = oldData.getClubSize();
							oldData.setClubSize(oldSize - 1);
							items.set(k, oldData);
						}
					}

					// Refreshes the rows before the database write, which finishes later in
					// onPostExecute.
					notifyDataSetChanged();

					// Reset before the background work, so the AsyncTask does not depend on
					// openedPosition.
					openedPosition = -1;

					new AsyncTask() {
						@Override
						protected Object doInBackground(Object... params) {
							// Runs off the main thread; the String array cast works because
							// execute below passes a String array.
							return toggleFavorite((String[]) params);
						}

						@Override
						protected void onPostExecute(Object result) {
							// Runs on the main thread with the swing returned by doInBackground,
							// so the database writes and the refreshHistory call come after the
							// read.
							saveUpdatedSwing((ZGSwingsBean) result);
						}

						protected void saveUpdatedSwing(
								ZGSwingsBean currentSwing) {
							DatabaseManager
									.getInstance()
									.updateSwings(
											currentSwing,
											"l_id = ? ",
											new String[] { Long
													.toString(currentSwing
															.getL_id()) });
							// Feeds are updated after the swing row itself is written.
							DatabaseManager
									.getInstance()
									.modifyFeedsForUpdateSwing(currentSwing);

							((HomeActivity) context).refreshHistory();
						}

						// Flips the stored value on its own, which agrees with the list only if
						// the database and in-memory flags matched before. get(0) needs at least
						// one matching row; an empty result throws IndexOutOfBoundsException.
						protected ZGSwingsBean toggleFavorite(String... params) {
							ZGSwingsBean currentSwing = (ZGSwingsBean) DatabaseManager
									.getInstance()
									.querySwings(
											"l_id = ? ",
											new String[] { params[0] }, null)
									.get(0);

							if (currentSwing.getIs_favorite() == 0) {
								currentSwing.setIs_favorite(1);
							} else {
								currentSwing.setIs_favorite(0);
							}

							return currentSwing;
						}
					}.execute(new String[] { Long.toString(currentSwing.getL_id()) });

				}
			}
		}, 300);
	}
}
