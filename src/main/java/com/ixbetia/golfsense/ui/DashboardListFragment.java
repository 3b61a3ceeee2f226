/*
 * Hosts the dashboard: a header view with summary figures, a monthly bar chart and the most-used
 * and favourite clubs, plus a list of recent favourite swings. onViewCreated inflates the header
 * on its own and keeps its widgets in package fields, and every onResume starts a
 * DashboardLoadTask for the current user. That task calls loadMonthScores and fills dashData and
 * recentFavorites off the main thread. It then writes the header views and decides whether the
 * header goes into the list or into the scroll container. monthLabels must exist before
 * loadMonthScores runs, which holds because onCreateView precedes onResume.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.DashboradData;
import com.ixbetia.golfsense.ui.activities.DashBoardStatisActivity;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DashboardListFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = DashboardListFragment.class.getSimpleName();

	private RelativeLayout historyLayout;
	private RelativeLayout statsLayout;
	private RelativeLayout favouritesLayout;

	private LinearLayout chartContainer;
	ScrollView topViewScroll;
	LinearLayout topContainer;
	View topView;
	ListView listView;
	SwingHistoryAdapter adapter;
	DashBoardStatisActivity activity;

	public static String[] monthLabels;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Static, so all instances share it; its length of twelve sets how many month slots
		// loadMonthScores builds.
		monthLabels = new String[] {
				getString(R.string.str0_103),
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
				getString(R.string.str0_114)
		};
		View rootView = inflater.inflate(R.layout.fragment_dashlist, null);
		return rootView;
	}

	/**
	 * The host must be a DashBoardStatisActivity or the cast throws; the swing list later uses it
	 * as context and to finish the screen.
	 */
	public void onAttach(Activity activity) {
		this.activity = (DashBoardStatisActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		topViewScroll = (ScrollView) this.getView().findViewById(R.id.top_view_scroll);
		// The header is inflated on its own and attached to nothing yet; DashboardLoadTask later
		// places it either as a list header or inside topContainer.
		topView = LayoutInflater.from(activity).inflate(R.layout.fragment_dash_list_top_view, null);
		bestScoreView = (TextView) topView.findViewById(R.id.dash_table_best);
		listView = (ListView) view.findViewById(R.id.recent_favorites_listView);

		swingCountView = (TextView) topView.findViewById(R.id.dash_swingNum);
		hoursView = (TextView) topView.findViewById(R.id.dash_swinghour);
		yardsView = (TextView) topView.findViewById(R.id.dash_swingyard);
		roundsView = (TextView) topView.findViewById(R.id.dash_swingrnds);
		statsSwingView = (TextView) topView.findViewById(R.id.dash_statsSwingnum);
		scoreChangeView = (TextView) topView.findViewById(R.id.dash_scorechange);

		historyLayout = (RelativeLayout) topView.findViewById(R.id.dash_myhistory);
		chartContainer = (LinearLayout) topView.findViewById(R.id.dash_barChart);
		statsLayout = (RelativeLayout) topView.findViewById(R.id.dash_mystats);
		statsLayout.setOnClickListener(this);
		// The chart is built in code and gets its data from monthScores after each load.
		chartView = new BarChartView(activity);
		chartContainer.addView(chartView);

		historyLayout.setOnClickListener(this);

		scoreView = (SwingScoreProView) topView.findViewById(R.id.dash_avescore_view);
		rangeDaysView = (TextView) topView.findViewById(R.id.days_SinceLastRangePractice_value);
		courseDaysView = (TextView) topView.findViewById(R.id.days_SinceLastCoursePractice_value);
		mostClubImage = (ImageView) topView.findViewById(R.id.dash_table_clubimg);
		mostClubName = (TextView) topView.findViewById(R.id.dash_table_club_name);
		leastClubImage = (ImageView) topView.findViewById(R.id.dash_table_least_clubimg);
		leastClubName = (TextView) topView.findViewById(R.id.dash_table_least_club_name);
		favoriteCountButton = (Button) topView.findViewById(R.id.dash_table_favoriteClub_num);

		favouritesLayout = (RelativeLayout) topView.findViewById(R.id.dashboard_most_favourites_view);
		favouritesLayout.setOnClickListener(this);
		arrowView = (ImageView) topView.findViewById(R.id.dash_table_arrow);

		// Receives the header when there are no recent favourites.
		topContainer = (LinearLayout) getView().findViewById(R.id.top_view_container);


	}

	/**
	 * Reloads on every resume, so returning to the screen picks up new swings; a current user must
	 * be set.
	 */
	public void onResume() {
		super.onResume();
		loadData(GlobalVar.getInstance().getCurrentUser().get__id());
	}

	TextView bestScoreView;

	TextView swingCountView;

	TextView hoursView;

	TextView yardsView;

	TextView roundsView;

	// 挥杆总数
	TextView statsSwingView;

	TextView scoreChangeView;

	BarChartView chartView;

	SwingScoreProView scoreView;

	TextView rangeDaysView;

	TextView courseDaysView;

	ImageView mostClubImage;

	TextView mostClubName;

	ImageView leastClubImage;

	TextView leastClubName;

	Button favoriteCountButton;

	ImageView arrowView;

	/**
	 * Written by DashboardLoadTask in the background and read in its onPostExecute; may be null
	 * when the query returns nothing.
	 */
	DashboradData dashData;
	List recentFavorites;
	/**
	 * Twelve single-entry maps of month index to score, ordered for the chart; cleared and rebuilt
	 * on each load.
	 */
	List monthScores = new ArrayList();

	public void loadMonthScores(String uid, String year) {
		monthScores.clear();
		// Calendar.MONTH counts from 0, so the keys run 0 to 11. With the current month 2, the
		// slots are keyed 2, 1, 0, 11, 10 and so on down to 3, each starting at 0.0.
		int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

		// Months from the current one back to January, then the rest of the year from December down
		for (int monthIndex = currentMonth; monthIndex >= 0; monthIndex--) {
			HashMap map = new HashMap();
			map.put(String.valueOf(monthIndex), 0.0d);
			monthScores.add(map);
		}
		for (int monthIndex = monthLabels.length - 1; monthIndex > currentMonth; monthIndex--) {
			HashMap map = new HashMap();
			map.put(String.valueOf(monthIndex), 0.0d);
			monthScores.add(map);
		}

		// When the query returns null, every month keeps its 0.0 score.
		List scores = DashboradData.queryMonthScore(uid, year);
		if (scores != null) {
			for (int monthIndex = 0; monthIndex < monthScores.size(); monthIndex++) {
				HashMap map = (HashMap) monthScores.get(monthIndex);
				Iterator iter = map.keySet().iterator();
				// Each map holds one entry, so only the first key is read; keys are trimmed on
				// both sides before comparing.
				String month = ((String) iter.next()).trim();

				for (int sIndex = 0; sIndex < scores.size(); sIndex++) {
					map = (HashMap) scores.get(sIndex);
					iter = map.keySet().iterator();
					String key = ((String) iter.next()).trim();
					if (month.equals(key)) {
						Logger.logInfo("month_score", "monthScore =\t" + sIndex);
						// The query's own map replaces the placeholder. If several entries carry
						// the same month the last one wins, and months with no entry keep 0.0.
						monthScores.set(monthIndex, (HashMap) scores.get(sIndex));
					}
				}
			}
		}
	}

	public void onClick(View v) {
		// Every id falls to the default branch, so clicks on the three layouts registered in
		// onViewCreated change nothing.
		switch (v.getId()) {
			default:
				break;
		}
	}

	public void loadData(final int uid) {
		// Each call starts a new task; the views change only when its onPostExecute runs.
		DashboardLoadTask task = new DashboardLoadTask(this, uid);
		task.execute();
	}
}
