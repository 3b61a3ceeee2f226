/*
 * Shows one month of a user's swing history as a calendar header above a list of that month's
 * favourite swings, plus a month-average score. The static year and 1-based month drive it:
 * onAttach copies them from HistoryDateFragment, and onResume runs refreshSwingList, which
 * rebuilds the list and calls loadMonthSwings. The arrow buttons and taps on out-of-month cells
 * step month within the same year, then reload. loadMonthSwings groups the month's swings by
 * day-of-month string and pushes per-day counts and swing days into HistoryTimeView, which draws
 * and animates them. Tapping a swing day stores selectedDay and opens HistoryClubFragment.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HistoryTimeFragment extends Fragment implements
		HistoryTimeCellTouchListener {

	private static final String TAG = HistoryTimeFragment.class.getSimpleName();
	private LinearLayout headerContainer;
	private ListView swingListView;
	SwingListAdapter swingListAdapter;
	private HomeActivity activity;
	HistoryTimeView calendarView;
	TextView monthText;
	ImageView leftButton;
	ImageView rightButton;
	private List swings;
	private ZGUsersBean user;
	private List dayList;
	private int selectedPosition = -1;
	/**
	 * Day under the finger while an in-month cell is pressed, or -1 for none; loadMonthSwings
	 * passes it to refreshMonth.
	 */
	private int selectedCellDay = -1;
	/**
	 * Static, so these values outlive any one fragment instance; year is never changed in this
	 * class, and selectedDay is the day of the last tapped swing cell.
	 */
	public static int year, month, selectedDay;
	static LinearLayout popWindowView;
	public HistoryClubFragment swingListFragment;
	/**
	 * Indexed by month - 1; its 12 entries also set the upper bound for forward navigation.
	 */
	String[] monthNames = {
			AppContext.getInstance().getString(R.string.str0_103),
			AppContext.getInstance().getString(R.string.str0_104),
			AppContext.getInstance().getString(R.string.str0_105),
			AppContext.getInstance().getString(R.string.str0_106),
			AppContext.getInstance().getString(R.string.str0_107),
			AppContext.getInstance().getString(R.string.str0_108),
			AppContext.getInstance().getString(R.string.str0_109),
			AppContext.getInstance().getString(R.string.str0_110),
			AppContext.getInstance().getString(R.string.str0_111),
			AppContext.getInstance().getString(R.string.str0_112),
			AppContext.getInstance().getString(R.string.str0_113),
			AppContext.getInstance().getString(R.string.str0_114) };
	/**
	 * Overwritten for each day in loadMonthSwings, so afterwards it holds the average of whichever
	 * day the iterator visited last.
	 */
	private double dayAverage = -1.0;
	/**
	 * -1 means the month has no swings; otherwise it is the total score divided by the number of
	 * swings.
	 */
	double monthAverage = -1.0;
	/**
	 * Average score per day, keyed by day-of-month as a decimal string such as "7", the same key
	 * form HistoryTimeView looks up in buildCells.
	 */
	private Map dayScores = new ConcurrentHashMap();
	/**
	 * Swing count per day as a Double, handed to calendarView.setMonthClubSize as the target
	 * sizes.
	 */
	Map daySwingCounts = new ConcurrentHashMap();
	/**
	 * Day string mapped to that day's swings, kept in query order.
	 */
	private Map daySwingLists = new ConcurrentHashMap();
	/**
	 * Integer day numbers with at least one swing; the view stores this same Set object, so
	 * clearing it here also empties the view's swing days until it is refilled.
	 */
	Set daysWithSwings;
	SwingScoreProView scoreView;

	/**
	 * Writes nothing to the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	}

	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The cast requires the hosting activity to be a HomeActivity, otherwise it throws
		// ClassCastException.
		this.activity = (HomeActivity) activity;
		// Starts from the year and month chosen on the date screen; initViews treats a month below
		// 1 as unset.
		year = HistoryDateFragment.currentYear;
		month = HistoryDateFragment.selectedMonth;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The calendar is built in code rather than inflated, and is only attached as a list
		// header in initViews.
		RelativeLayout v = (RelativeLayout) inflater.inflate(
				R.layout.history_time_fragment, null);
		calendarView = new HistoryTimeView(activity, null, 0);
		calendarView.setBackgroundColor(Color.TRANSPARENT);
		calendarView.setOnHistoryTimeCellTouchListener(this);
		return v;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews calls getView(), which returns the layout only from this point on.
		initViews();
	}

	public void onResume() {
		super.onResume();
		activity.showReturnIcon(R.drawable.btn_8_year);
		// refreshSwingList needs the views found by initViews; the listeners are attached after
		// the first load.
		refreshSwingList();
		setListeners();

	}

	public void initViews() {
		View v = getView();
		swingListView = (ListView) v
				.findViewById(R.id.history_time_swing_list_view);
		// Added here, before refreshSwingList sets the adapter.
		swingListView.addHeaderView(calendarView);
		popWindowView = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.history_swing_item_pop_window, null);
		monthText = (TextView) v.findViewById(R.id.history_time_tv);
		leftButton = (ImageView) v
				.findViewById(R.id.userHistory_time_left_btn);
		rightButton = (ImageView) v
				.findViewById(R.id.userHistory_time_right_btn);
		scoreView = (SwingScoreProView) v.findViewById(R.id.club_score);
		// A month of 0 becomes the current month; Calendar.MONTH is 0-based, so +1 makes it
		// 1-based.
		if (month < 1) {
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		}
		monthText.setText(monthNames[month - 1]);

	}

	public void refreshSwingList() {
		user = GlobalVar.getInstance().getSelectedUser();
		if ((headerContainer != null) && (headerContainer.getChildCount() > 0)) {
			headerContainer.removeAllViews();
		}
		selectedPosition = -1;
		swingListAdapter = new SwingListAdapter(this.activity,
				queryFavoriteSwings(year, month), 1);
		swingListView.setAdapter(swingListAdapter);
		daysWithSwings = new HashSet();
		Logger.logInfo("click_month", month + "");
		// HistoryTimeView takes a 0-based month, so March (3) becomes 2; this is set before
		// loadMonthSwings so that refreshMonth draws the right grid.
		calendarView.setMonth(year, month - 1);
		// daysWithSwings was created just above because loadMonthSwings clears it first.
		loadMonthSwings(year, month);
	}

	public void setListeners() {
		// Steps back one month within the year; once January is reached the left arrow is hidden
		// and month stays 1, and the swing list reloads either way.
		leftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				rightButton.setVisibility(View.VISIBLE);
				if ((month - 1) > 0) {
					month--;
					// loadMonthSwings redraws the old grid with the new swing days, then
					// showPreviousMonth below moves the view's helper back to match month.
					loadMonthSwings(year, month);
					scoreView.setScore(monthAverage, Color.argb(255, 200, 200,
							200), Color.argb(255, 126, 126, 126), Color.argb(
							255, 200, 200, 200));
					calendarView.setMonthClubSize(daySwingCounts);
					monthText.setText(monthNames[(month - 1)]);
					calendarView.showPreviousMonth(daysWithSwings);
					if (month - 1 == 0) {
						leftButton.setVisibility(View.INVISIBLE);
					}
				}
				swingListAdapter.updateSwings(queryFavoriteSwings(year, month));
				swingListAdapter.notifyDataSetChanged();
			}
		});
		// Steps forward up to December (12) and hides the right arrow there.
		rightButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				leftButton.setVisibility(View.VISIBLE);
				if (month < monthNames.length) {
					month++;

					loadMonthSwings(year, month);
					monthText.setText(monthNames[(month - 1)]);
					calendarView.setMonthClubSize(daySwingCounts);
					calendarView.showNextMonth(daysWithSwings);
					scoreView.setScore(monthAverage, Color.argb(255, 200, 200,
							200), Color.argb(255, 126, 126, 126), Color.argb(
							255, 200, 200, 200));
					if (month == monthNames.length) {
						rightButton.setVisibility(View.INVISIBLE);
					}
				}
				swingListAdapter.updateSwings(queryFavoriteSwings(year, month));
				swingListAdapter.notifyDataSetChanged();
			}
		});
	}

	public void showFragment(Fragment fragment) {
		activity.showDateFragment(fragment);
	}

	public void onCellPressed(DayCell cell) {
		// Out-of-month cells never become the pressed day.
		if (!(cell instanceof OtherMonthCell))
			this.selectedCellDay = cell.getDay();
	}

	/**
	 * The fields this.month and HistoryTimeFragment.month are 1-based.
	 */
	public void onCellClicked(DayCell cell) {
		// Cleared before any reload below, so loadMonthSwings passes -1 to refreshMonth.
		this.selectedCellDay = -1;
		int day = cell.getDay();

		// Only in-month days with swings are built as SwingDayCell; taps on a plain in-month
		// DayCell do nothing.
		if ((cell instanceof SwingDayCell)) {
			selectedDay = day;
			swingListFragment = new HistoryClubFragment();
			showFragment(swingListFragment);
			activity.showReturnIcon(R.drawable.btn_8_month);
			Analytics.logEventWithPage("page.tapped.history", "day");
		} else if ((cell instanceof OtherMonthCell)) {
			// small day numbers outside the month belong to the next month
			if (day < 15) {
				leftButton.setVisibility(View.VISIBLE);
				// In December nothing advances, but the list below still reloads.
				if (this.month < monthNames.length) {
					this.month += 1;
					// this.month and HistoryTimeFragment.month are the same static field.
					loadMonthSwings(HistoryTimeFragment.year,
							HistoryTimeFragment.month);
					monthText.setText(monthNames[(this.month - 1)]);
					calendarView.showNextMonth(daysWithSwings);
					scoreView.setScore(monthAverage, Color.argb(255, 200, 200,
							200), Color.argb(255, 126, 126, 126), Color.argb(
							255, 200, 200, 200));
					if (this.month == monthNames.length) {
						rightButton.setVisibility(View.INVISIBLE);
					}

				}

			} else {
				// Leading days such as 26–28 shown before March 1st belong to the previous month.
				rightButton.setVisibility(View.VISIBLE);
				if ((this.month - 1) > 0) {
					this.month -= 1;
					loadMonthSwings(HistoryTimeFragment.year,
							HistoryTimeFragment.month);
					monthText.setText(monthNames[(this.month - 1)]);
					calendarView.showPreviousMonth(daysWithSwings);
					scoreView.setScore(monthAverage, Color.argb(255, 200, 200,
							200), Color.argb(255, 126, 126, 126), Color.argb(
							255, 200, 200, 200));
					if (this.month - 1 == 0) {
						leftButton.setVisibility(View.INVISIBLE);
					}
				}

			}
			// Reloads even when month did not change at the year's edge.
			swingListAdapter.updateSwings(queryFavoriteSwings(
					HistoryTimeFragment.year, HistoryTimeFragment.month));
			swingListAdapter.notifyDataSetChanged();
			Analytics.logEventWithPage("page.tapped.history", "day");
		}

	}

	public void onTouchCancelled() {
		this.selectedCellDay = -1;
	}

	/**
	 * Loads the non-zero-type swings of the current user for the given year and 1-based month,
	 * groups them per day, derives per-day counts and averages and the month average, then pushes
	 * counts, swing days and score into the score view and calendar. Returns the swing count, or 0
	 * when the query returns null.
	 */
	protected int loadMonthSwings(int year, int month) {

		// Placeholders are filled in order: user id, excluded swing type 0, year, month, and for
		// user id 1 an extra hand value of 0.
		String where = new StringBuilder().append("user_id")
				.append(" = ? ").append(" AND ").append("swing_type")
				.append(" != ? ").append(" AND ").append("year")
				.append(" = ? ").append(" AND ").append("month")
				.append(" = ? ").toString();

		String[] whereArgs = null;
		if (this.user.get__id() == 1) {
			where = new StringBuilder().append(where).append(" AND ")
					.append("hand").append(" = ? ").toString();
			whereArgs = new String[] { "1", "0", Integer.toString(year),
					Integer.toString(month), "0" };

		} else {
			whereArgs = new String[] {
					Integer.toString(this.user.get__id()), "0",
					Integer.toString(year), Integer.toString(month) };
		}

		// Ordered by day ascending, so each day's list keeps query order.
		this.dayList = DatabaseManager.getInstance().querySwings(where,
				whereArgs, "day ASC ");

		this.daysWithSwings.clear();
		this.daySwingLists.clear();
		if ((this.dayList != null) && (this.dayList.size() > 0)) {
			int i = 0;
			while (i < this.dayList.size()) {
				ZGSwingsBean tempSwing = (ZGSwingsBean) this.dayList.get(i);
				Integer dayOfMonth = tempSwing.getDay();
				this.daysWithSwings.add(dayOfMonth);
				// Keys are strings because HistoryTimeView's size maps use Integer.toString(day).
				if (!this.daySwingLists.containsKey(Integer
						.toString(dayOfMonth.intValue()))) {
					List onedaySwingList = new ArrayList();
					onedaySwingList.add(tempSwing);
					this.daySwingLists.put(Integer.toString(dayOfMonth
							.intValue()), onedaySwingList);

				} else {
					List temp = (List) this.daySwingLists.get(Integer
							.toString(dayOfMonth.intValue()));
					temp.add(tempSwing);

				}
				i++;
			}

		}

		this.dayScores.clear();
		this.daySwingCounts.clear();
		// Sums every swing's score across all days, for the month average.
		double total = 0.0D;

		Iterator it = this.daySwingLists.keySet().iterator();
		while (it.hasNext()) {
			String day = (String) it.next();

			double dayCount = ((List) this.daySwingLists.get(day)).size();
			List dayList = (List) this.daySwingLists.get(day);
			double dayScore = 0.0D;
			for (ZGSwingsBean tempDaySwingList : (List<ZGSwingsBean>) dayList) {
				dayScore += tempDaySwingList.getScore();
				total += tempDaySwingList.getScore();
			}

			// dayCount is at least 1 because a key exists only after a swing is added; for
			// example, scores 80 and 90 give 85.
			this.dayAverage = (dayScore / dayCount);

			this.dayScores.put(day, Double.valueOf(this.dayAverage));
			this.daySwingCounts.put(day, Double.valueOf(dayCount));
		}

		Logger.logInfo("total_MonthScore", total + "");
		// Weighted by swing count, not by day: scores 80 and 90 on one day and 70 on another give
		// 240 / 3 = 80, not the 77.5 mean of the day averages.
		if ((this.dayList == null) || (this.dayList.size() <= 0)) {
			this.monthAverage = (-1.0D);
		} else {

			Logger.logInfo("day_list_size", this.dayList.size() + "");
			this.monthAverage = (total / this.dayList.size());
		}

		this.scoreView.setScore(this.monthAverage, Color.argb(255, 200, 200,
				200), Color.argb(255, 126, 126, 126), Color.argb(255, 200, 200,
				200));
		// Counts go in before refreshMonth so buildCells and the grow animation see the new target
		// sizes.
		this.calendarView.setMonthClubSize(this.daySwingCounts);
		this.calendarView.refreshMonth(this.daysWithSwings,
				this.selectedCellDay);
		return this.dayList == null ? 0 : this.dayList.size();
	}

	/**
	 * Returns the selected user's favourite swings (is_favorite = 1) for the year and 1-based
	 * month, newest client_created first, and also keeps them in swings. The user id comes from
	 * the activity; for id "1" the query adds hand = 1, whereas loadMonthSwings uses hand = 0.
	 */
	protected List queryFavoriteSwings(int year, int month) {

		String where = new StringBuilder().append("user_id")
				.append(" = ? ").append(" AND ").append("swing_type")
				.append(" != ? ").append(" AND ").append("year")
				.append(" = ? ").append(" AND ").append("month")
				.append(" = ? ").append(" AND ").append("is_favorite")
				.append(" = ? ").toString();
		String[] whereArgs = null;
		if (this.activity.getSelectedUserId().equals("1")) {
			where = new StringBuilder().append(where).append(" AND ")
					.append("hand").append(" = ? ").toString();
			whereArgs = new String[] { activity.getSelectedUserId(), "0",
					Integer.toString(year), Integer.toString(month),
					Integer.toString(1), "1" };
		} else {
			whereArgs = new String[] { activity.getSelectedUserId(), "0",
					Integer.toString(year), Integer.toString(month),
					Integer.toString(1) };
		}

		this.swings = DatabaseManager.getInstance().querySwings(where,
				whereArgs, "client_created DESC ");

		return this.swings;
	}
}
