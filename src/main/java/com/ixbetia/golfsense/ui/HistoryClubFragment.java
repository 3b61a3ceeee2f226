/*
 * Shows one user's swings for a single calendar day as a list, a date label and an average score.
 * On view creation the day is copied from HistoryTimeFragment's static fields. Each resume queries
 * the database on an AsyncTask and binds the buttons. The left and right arrows jump to the
 * nearest earlier or later day that has swings, using the client_created range of the shown list
 * as the cutoff. For the current user, the refresh button opens a manage dialog, then a
 * confirmation that deletes the day's swings. year, month, day, swings and the time bounds are
 * written by background tasks and read back on the UI thread.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryClubFragment extends Fragment implements RefreshableViewListener {

	private static final String TAG = HistoryClubFragment.class.getSimpleName();

	/**
	 * Set in onAttach. The cast requires the host to be a HomeActivity, which supplies
	 * getSelectedUserId and onSwingsDeleted.
	 */
	HomeActivity activity;
	SwingListAdapter adapter;

	TextView dateText;
	SwingScoreProView scoreView;
	RefreshableView refreshView;
	private ImageView leftButton;
	private ImageView rightButton;
	ListView listView;

	/**
	 * These defaults are replaced in initViews by HistoryTimeFragment's selection.
	 */
	int year = 2012;
	int month = 5;
	int day = 18;
	/**
	 * Indexed with month - 1, so month is 1-based here.
	 */
	String[] monthNames;
	/**
	 * Holds -1 when the loaded day has no swings; otherwise it is the truncated mean score.
	 */
	int averageScore = -1;

	/**
	 * client_created of element 0 and of the last element of a list sorted newest first. These act
	 * as the exclusive cutoffs for the newer and older navigation queries.
	 */
	long newestTime;
	long oldestTime;

	String userId;
	List swings;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.activity = (HomeActivity) activity;
	}

	/**
	 * Does not call the superclass and adds nothing to the bundle. After recreation, the day is
	 * taken again from HistoryTimeFragment.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Passing a null root means the layout params declared on the root element of the layout
		// are not applied.
		View view = inflater.inflate(R.layout.history_club_fragment, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The load callbacks index this array by month - 1, so entry 0 must name the first month.
		monthNames = new String[] {getString(R.string.str0_103),
				getString(R.string.str0_104),
				getString(R.string.str0_105),
				getString(R.string.str0_106),
				getString(R.string.str0_107),
				getString(R.string.str0_108),
				getString(R.string.str0_109),
				getString(R.string.str0_110),
				getString(R.string.str0_111),
				getString(R.string.str0_112),
				getString(R.string.str0_113),
				getString(R.string.str0_114)};
		// initViews reads getView(), which is only available once onCreateView has returned, so it
		// runs here.
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume. Navigation changes year, month and day, so a resume reloads
		// whichever day was last shown. Setting the click listeners again replaces the earlier
		// ones rather than adding more.
		initData();
		bindListeners();
	}

	public void initViews() {
		View view = getView();
		listView = (ListView) view.findViewById(R.id.history_club_list_View);
		dateText = (TextView) view.findViewById(R.id.history_club_tv);
		leftButton = (ImageView) view.findViewById(R.id.userHistory_time_left_btn);
		rightButton = (ImageView) view.findViewById(R.id.userHistory_time_right_btn);
		scoreView = (SwingScoreProView) view.findViewById(R.id.club_score);
		refreshView = (RefreshableView) view.findViewById(R.id.refresh_root);

		year = HistoryTimeFragment.year;
		month = HistoryTimeFragment.month;
		day = HistoryTimeFragment.selectedDay;
	}

	public void initData() {
		userId = activity.getSelectedUserId();
		refreshView.setRefreshListener(this);
		// The arrows stay hidden until updateNavButtons runs. For user "1" that never happens, so
		// they remain hidden.
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		// Shows as empty until the background query in loadSwings replaces the list.
		swings = new ArrayList();
		loadSwings();
	}

	/**
	 * Pull-to-refresh does nothing; the listener is registered only to satisfy the interface.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
	}

	public void bindListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				navigate(SwipeDirection.left);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				navigate(SwipeDirection.right);
			}
		});
		refreshView.refreshButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Management is allowed only when the viewed user is the signed-in user. isEmpty
				// guards against a null or empty id.
				if (!TextUtils.isEmpty(userId) && userId.equals(Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()))) {
					showManageDialog();
                    Analytics.logEventWithPage("page.tapped.history", "manage_swings");
				}
			}
		});

	}

	/**
	 * For each listed swing, any GlobalVar current, history or compare id that matches it is reset
	 * to -1 and its feeds are updated. Then the list is emptied, the rows are deleted and the
	 * activity is told.
	 */
	final void deleteAllSwings() {
		for (int i = 0; i < this.swings.size(); i++) {
			ZGSwingsBean swingbean = (ZGSwingsBean) this.swings.get(i);
			String deletedTswingId = Long.toString(swingbean.getL_id());
			if (deletedTswingId.equals(Long.toString(GlobalVar.getInstance().getCurrentSwingId()))) {
				GlobalVar.getInstance().setCurrentSwingId(-1);
			}
			if (deletedTswingId.equals(Long.toString(GlobalVar.getInstance().getHistorySwingId()))) {
				GlobalVar.getInstance().setHistorySwingId(-1);
			}
			if (deletedTswingId.equals(Long.toString(GlobalVar.getInstance().getCompareSwingId()))) {
				GlobalVar.getInstance().setCompareSwingId(-1);
			}
			DatabaseManager.getInstance().modifyFeedsForDeleteSwing(swingbean);
		}
		this.swings.clear();
		this.adapter.notifyDataSetChanged();
		// Filters only by user and date, so it also matches rows that the list query left out
		// (swing_type 0, and other hands for user "1").
		String shere = "user_id = ?  AND year = ?  AND month = ?  AND day = ? ";
		DatabaseManager.getInstance().deleteSwings(shere, new String[] {this.userId, Integer.toString(this.year),
				Integer.toString(this.month), Integer.toString(this.day)});
		this.activity.onSwingsDeleted();
	}

	/**
	 * Only swings whose impact_detect is not 1 are processed. The size is read once because the
	 * list is not modified inside the loop.
	 */
	final void deleteNonImpactSwings() {
		int size = this.swings.size();

		for (int i = 0; i < size; i++) {
			ZGSwingsBean swingbean = (ZGSwingsBean) this.swings.get(i);
			String deletedTswingId = Long.toString(swingbean.getL_id());
			if (swingbean.getImpact_detect() != 1) {
				if (deletedTswingId.equals(Long.toString(GlobalVar.getInstance().getCurrentSwingId()))) {
					GlobalVar.getInstance().setCurrentSwingId(-1);
				}
				if (deletedTswingId.equals(Long.toString(GlobalVar.getInstance().getHistorySwingId()))) {
					GlobalVar.getInstance().setHistorySwingId(-1);
				}

				if (deletedTswingId.equals(Long.toString(GlobalVar.getInstance().getCompareSwingId()))) {
					GlobalVar.getInstance().setCompareSwingId(-1);
				}

				DatabaseManager.getInstance().modifyFeedsForDeleteSwing(swingbean);
			}
		}
		// Uses the same impact_detect condition as the loop, so the rows deleted match the swings
		// whose ids and feeds were just cleared.
		String sWhere = "user_id = ?  AND year = ?  AND month = ?  AND day = ?  AND impact_detect !=1 ";
		DatabaseManager.getInstance().deleteSwings(sWhere, new String[] {this.userId, Integer.toString(this.year),
				Integer.toString(this.month), Integer.toString(this.day)});

		// Reloads the day from the database rather than editing the list in place. This also hides
		// the arrows again until the reload finishes.
		initData();
		this.activity.onSwingsDeleted();
	}

	public void showManageDialog() {
		// Offers two delete choices that map to showDeleteDialog codes 1 (all swings) and 2 (only
		// swings without an impact).
		final AlertDialog dlg = new AlertDialog.Builder(this.activity).create();
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View layout = inflater.inflate(R.layout.history_manager_dialog, null);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Button deleteAll = (Button) layout.findViewById(R.id.delete_month_allSwing);
		Button onlyPractice = (Button) layout.findViewById(R.id.delete_practiceSwings);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancle);
		deleteAll.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.dismiss();
				HistoryClubFragment.this.showDeleteDialog(1);
				Analytics.logEventWithPage("page.tapped.history", "delete_all_swings");
			}
		});
		onlyPractice.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.dismiss();
				HistoryClubFragment.this.showDeleteDialog(2);
				Analytics.logEventWithPage("page.tapped.history", "delete_practice_swings");
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		Window window = dlg.getWindow();
		// show() comes before setContentView so the custom layout replaces the content that
		// AlertDialog installs when it is first shown.
		dlg.show();
		dlg.setContentView(layout);

		WindowManager.LayoutParams lp = window.getAttributes();
		// Sets the dialog to the full screen width and pins it to the bottom edge.
		lp.width = DisplayHelper.getInstance().getScreenWidth(this.activity);
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
	}


	/**
	 * Finds the nearest day with swings beyond the shown range, working on a background thread.
	 * Left queries swings older than oldestTime; right queries swings newer than newestTime. Both
	 * exclude swing_type 0 and sort newest first.
	 */
	private void navigate(SwipeDirection direction) {
		new AsyncTask<SwipeDirection, Void, Boolean>() {
			protected Boolean doInBackground(SwipeDirection... params) {
				SwipeDirection direction = params[0];
				StringBuilder queryStr = new StringBuilder();
				String[] args;

				queryStr.append("user_id");
				queryStr.append(" = ? ");
				queryStr.append(" AND ");
				queryStr.append("swing_type");
				queryStr.append(" != ? ");
				queryStr.append(" AND ");
				queryStr.append("client_created");

				if (direction == SwipeDirection.left) {
					queryStr.append(" < ? ");
					// The second argument "0" is the swing_type that is excluded.
					args = new String[] {userId, "0", String.valueOf(oldestTime)};
				} else {
					queryStr.append(" > ? ");
					args = new String[] {userId, "0", String.valueOf(newestTime)};
				}

				List<ZGSwingsBean> swings = DatabaseManager.getInstance().querySwings(queryStr.toString(), args, "client_created DESC ");
				if (swings != null && swings.size() > 0) {
					// get the year, month,day data
					ZGSwingsBean current;
					// Because the results are sorted newest first, index 0 of the older results is
					// the closest earlier swing, and the last element of the newer results is the
					// closest later swing. For example, if older swings fall on the 10th and 12th,
					// index 0 is on the 12th, so the 12th is shown.
					if (direction == SwipeDirection.left) {
						current = swings.get(0);
					} else {
						current = swings.get(swings.size() - 1);
					}
					year = current.getYear();
					month = current.getMonth();
					day = current.getDay();

					ArrayList listSwings = new ArrayList();
					for (ZGSwingsBean swing : swings) {
						// Keeps only the rows that share the chosen swing's date. The results stay
						// in newest-first order, so index 0 is still the newest.
						if (day == swing.getDay() && month == swing.getMonth() && year == swing.getYear()) {
							listSwings.add(swing);
						}

					}
					HistoryClubFragment.this.swings = listSwings;

					newestTime = ((ZGSwingsBean) HistoryClubFragment.this.swings.get(0)).getClient_created();
					oldestTime = ((ZGSwingsBean) HistoryClubFragment.this.swings.get(listSwings.size() - 1)).getClient_created();
					float scoreSum = 0;
					if (HistoryClubFragment.this.swings != null && HistoryClubFragment.this.swings.size() > 0) {
						for (int t = 0; t < HistoryClubFragment.this.swings.size(); t++) {
							scoreSum = (float) (scoreSum + ((ZGSwingsBean) HistoryClubFragment.this.swings.get(t)).getScore());
						}
						// The int cast truncates the mean; for example, scores 7 and 8 give 7.5,
						// which becomes 7.
						averageScore = (int) (scoreSum / (float) listSwings.size());
					} else {
						averageScore = -1;
					}

					return true;
				} else {
					return false;
				}
			}

			protected void onPostExecute(Boolean result) {
				onNavLoaded(result);
			}

			// Runs on the UI thread. When no swing lies beyond the cutoff, result is false and the
			// current day stays on screen unchanged.
			protected void onNavLoaded(Boolean result) {
				if (result) {
					if (adapter == null && swings != null && swings.size() > 0) {
						adapter = new SwingListAdapter(HistoryClubFragment.this.getActivity(), HistoryClubFragment.this.swings, 0);
						listView.setAdapter(adapter);
					} else if (swings != null && swings.size() > 0) {
						adapter.updateSwings(HistoryClubFragment.this.swings);
						adapter.notifyDataSetChanged();
					}

					// A month below 1 falls back to the current month, which keeps the monthNames
					// index at or above 0.
					if (month < 1) {
						Calendar cal = Calendar.getInstance();
						month = cal.get(Calendar.MONTH) + 1;
					}
					dateText.setText(monthNames[month - 1] + " " + Integer.toString(day));
					scoreView.setScore(averageScore, Color.argb(255, 200, 200, 200), Color.argb(255, 126, 126, 126), Color.argb(
							255, 200, 200, 200));

					// Both of its database queries run here on the UI thread.
					updateNavButtons();
				}

			}
		}.execute(direction);
	}

	/**
	 * Loads the swings for year/month/day on a background thread, excluding swing_type 0 and
	 * sorting newest first. It also computes the time bounds and the average score. The UI is
	 * updated in onPostExecute.
	 */
	public void loadSwings() {
		new AsyncTask<String, Void, Void>() {
			protected Void doInBackground(final String... params) {


				StringBuilder queryString = new StringBuilder();
				String[] args;
				queryString.append("user_id");
				queryString.append(" = ? ");
				queryString.append(" AND ");
				queryString.append("swing_type");
				queryString.append(" != ? ");
				queryString.append(" AND ");
				queryString.append("year");
				queryString.append(" = ? ");
				queryString.append(" AND ");
				queryString.append("month");
				queryString.append(" = ? ");
				queryString.append(" AND ");
				queryString.append("day");
				queryString.append(" = ? ");

				args = new String[] {userId, "0", Integer.toString(year),
						Integer.toString(month), Integer.toString(day)};

				// For user id "1" the query adds hand = 0, and the argument array grows to six
				// entries to match.
				if (userId.equals("1")) {
					queryString.append(" AND ");
					queryString.append("hand");
					queryString.append(" = ? ");
					args = new String[] {userId, "0", Integer.toString(year), Integer.toString(month),
							Integer.toString(day), Integer.toString(0)};
				}
				swings = DatabaseManager.getInstance().querySwings(queryString.toString(), args, "client_created DESC ");

				// When nothing is found, newestTime and oldestTime keep their earlier values, or 0
				// before any load. With 0, the older query (< 0) finds nothing, while the newer
				// query (> 0) can still find rows.
				if (HistoryClubFragment.this.swings != null && HistoryClubFragment.this.swings.size() > 0) {
					newestTime = ((ZGSwingsBean) HistoryClubFragment.this.swings.get(0)).getClient_created();
					oldestTime = ((ZGSwingsBean) HistoryClubFragment.this.swings.get(HistoryClubFragment.this.swings.size() - 1)).getClient_created();
				}
				float scoreSum = 0;
				if (HistoryClubFragment.this.swings != null && HistoryClubFragment.this.swings.size() > 0) {
					for (int t = 0; t < HistoryClubFragment.this.swings.size(); t++) {
						scoreSum = (float) (scoreSum + ((ZGSwingsBean) HistoryClubFragment.this.swings.get(t)).getScore());
					}
					averageScore = (int) (scoreSum / (float) HistoryClubFragment.this.swings.size());
				} else {
					averageScore = -1;
				}

				return null;
			}

			protected void onPostExecute(Void result) {
				onLoaded(result);
			}

			protected void onLoaded(Void v) {
				// Skipped for user "1", so that user's arrows remain hidden as set in initData.
				if (!userId.equals("1")) {
					updateNavButtons();
				}
				if (adapter == null && HistoryClubFragment.this.swings != null && HistoryClubFragment.this.swings.size() > 0) {
					adapter = new SwingListAdapter(activity, HistoryClubFragment.this.swings, 0);
					listView.setAdapter(adapter);
				} else if (HistoryClubFragment.this.swings != null && HistoryClubFragment.this.swings.size() > 0) {
					adapter.updateSwings(HistoryClubFragment.this.swings);
					adapter.notifyDataSetChanged();
				} else if (HistoryClubFragment.this.swings != null && HistoryClubFragment.this.swings.size() == 0) {
					adapter = new SwingListAdapter(activity, HistoryClubFragment.this.swings, 0);
					listView.setAdapter(adapter);
				}

				if (month < 1) {
					Calendar cal = Calendar.getInstance();
					month = cal.get(Calendar.MONTH) + 1;
				}
				dateText.setText(monthNames[month - 1] + " " + Integer.toString(day));

				scoreView.setScore(averageScore, Color.argb(255, 200, 200, 200), Color.argb(255, 126, 126, 126), Color.argb(
						255, 200, 200, 200));
				// The manage button is enabled only for the signed-in user and only when the day
				// has at least one swing.
				if (!userId.equals(Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id())) || HistoryClubFragment.this.swings.size() <= 0) {
					refreshView.setRefreshEnabled(false);
				} else {
					refreshView.setRefreshEnabled(true);
				}
			}
		}.execute(new String[0]);
	}

	/**
	 * Runs two synchronous queries on the calling thread. Each arrow is shown only if at least one
	 * swing for the user (excluding swing_type 0) lies strictly before oldestTime or after
	 * newestTime. Only whether each result is non-empty is used.
	 */
	final void updateNavButtons() {
		StringBuilder queryString = new StringBuilder();
		String[] args;
		queryString.append("user_id");
		queryString.append(" = ? ");
		queryString.append(" AND ");
		queryString.append("swing_type");
		queryString.append(" != ? ");
		queryString.append(" AND ");
		queryString.append("client_created");
		queryString.append(" < ? ");
		args = new String[] {userId, "0", String.valueOf(oldestTime)};

		List<ZGSwingsBean> olderSwings = DatabaseManager.getInstance().querySwings(queryString.toString(), args, "client_created DESC ");

		queryString = new StringBuilder();
		queryString.append("user_id");
		queryString.append(" = ? ");
		queryString.append(" AND ");
		queryString.append("swing_type");
		queryString.append(" != ? ");
		queryString.append(" AND ");
		queryString.append("client_created");
		queryString.append(" > ? ");
		args = new String[] {userId, "0", String.valueOf(newestTime)};

		List<ZGSwingsBean> newerSwings = DatabaseManager.getInstance().querySwings(queryString.toString(), args, "client_created DESC ");

		if (olderSwings != null && olderSwings.size() > 0) {
			leftButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.GONE);
		}

		if (newerSwings != null && newerSwings.size() > 0) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * n selects the message: 0, 1 or 2. Only 1 and 2 delete anything; any other n just closes the
	 * dialog when Delete is pressed.
	 */
	public void showDeleteDialog(final int n) {
		final AlertDialog dlg = new AlertDialog.Builder(this.activity).create();
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View layout = inflater.inflate(R.layout.history_delete_dialog, null);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Button cancleBtn = (Button) layout.findViewById(R.id.cancle);
		Button deleteBtn = (Button) layout.findViewById(R.id.delete);
		TextView deleteInfo = (TextView) layout.findViewById(R.id.textView2);
		switch (n) {
		case 0:
			deleteInfo.setText(this.activity.getResources().getString(R.string.str22_12));
			break;
		case 1:
			deleteInfo.setText(this.activity.getResources().getString(R.string.str22_11));
			break;
		case 2:
			deleteInfo.setText(this.activity.getResources().getString(R.string.str22_8));
			break;
		}
		dlg.show();
		dlg.setContentView(layout);
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		deleteBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				switch (n) {
				case 1:
					HistoryClubFragment.this.deleteAllSwings();
					break;
				case 2:
					HistoryClubFragment.this.deleteNonImpactSwings();
					break;
				}
				// The deletions above run synchronously on the UI thread before the dialog closes.
				dlg.dismiss();
			}
		});
	}
}
