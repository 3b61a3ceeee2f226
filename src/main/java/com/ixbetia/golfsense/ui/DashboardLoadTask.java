/*
 * Loads the dashboard data for one user off the main thread, then writes it into
 * DashboardListFragment's views. doInBackground fills the fragment's monthScores, dashData and
 * recentFavorites fields. onPostExecute runs on the main thread and reads them to set the chart,
 * score, counters and club images. It then moves the shared header view between the favourites
 * list and the scroll container. Its String parameters are never read.
 */
package com.ixbetia.golfsense.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.DashboradData;
import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.Calendar;

class DashboardLoadTask extends AsyncTask<String, Void, Void> {
	private final int userId;
	final DashboardListFragment outer;

	DashboardLoadTask(DashboardListFragment parent, int uid) {
		super();
		this.outer = parent;
		this.userId = uid;
	}

	@Override
	protected Void doInBackground(String... params) {
		int year;
		// User id 1 always loads the fixed year 2012; every other user loads the current calendar
		// year.
		if (userId != 1) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		} else {
			year = 2012;
		}

		// monthScores is changed on this background thread and read back only in onPostExecute,
		// after this method returns.
		outer.loadMonthScores(Integer.toString(userId), Integer.toString(year));
		outer.dashData = DashboradData.queryScoreSwing(Integer.toString(userId));
		outer.recentFavorites = DashboradData.getRecentFavorites(Integer.toString(userId));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The fragment keeps monthScores non-null, so the chart is skipped only when it is empty.
		if (outer.monthScores != null && outer.monthScores.size() > 0) {
			outer.chartView.setData(outer.monthScores);
		}
		if (outer.dashData != null) {
			// The average score is drawn with white colours, the second at alpha 50 of 255; the
			// float values are passed through as style sizes.
			outer.scoreView.setScoreWithStyle(outer.dashData.getTotalAvgScores(), Color.argb(255, 255, 255, 255), Color.argb(50, 255, 255, 255), Color.argb(255, 255, 255, 255), 30f, 30f, 25f, 25f, 7f);

			// 最好成绩
			outer.bestScoreView.setText(new StringBuilder().append(outer.dashData.getBestScore()).toString());
			// 挥杆总数
			outer.swingCountView.setText(new StringBuilder().append(outer.dashData.getTotalSwings()).toString());
			// The same swing total feeds two views.
			outer.statsSwingView.setText(new StringBuilder().append(outer.dashData.getTotalSwings()).toString());

			// 码数
			outer.yardsView.setText(String.format("%.0f", outer.dashData.getTotalYrds()));

			// Score change
			outer.scoreChangeView.setText(new StringBuilder(String.format("%.0f", Math.abs(outer.dashData.getScoreChange()))).toString());
			// The change is shown without its sign and the arrow carries it, with zero counting as
			// up: -3.4 shows 3 with the down arrow.
			if (outer.dashData.getScoreChange() >= 0) {

				outer.arrowView.setImageResource(R.drawable.ct_2_score_up);
			} else {

				outer.arrowView.setImageResource(R.drawable.ct_2_score_down);
			}

			// Range days since last practice
			outer.rangeDaysView.setText(new StringBuilder().append(outer.dashData.getDays_since_last_RangePractice()).toString());

			// Average monthly swings, shown in the course-days field
			outer.courseDaysView.setText(new StringBuilder().append(DashboradData.getAVGMonthSwing(Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()))).toString());

			// 练习轮数
			outer.roundsView.setText(new StringBuilder().append(outer.dashData.getTotalRads()).toString());

			// 练习小时数
			outer.hoursView.setText(String.format("%.1f", outer.dashData.getTotalHrs()));

			// A type of -1 means no most-used club. The name view is made visible only when both
			// types are set; otherwise it keeps its layout visibility.
			if (outer.dashData.getMostClubType_01() > -1 && outer.dashData.getMostClubType_02() > -1) {
				outer.mostClubImage.setImageResource(ClubImageResolver.getInstance().getDrawableId(outer.dashData.getMostClubType_01(),
						outer.dashData.getMostClubType_02(), outer.dashData.getMostClubMakeId(), outer.dashData.getMostClubModelId(), "144_144"));
				outer.mostClubName.setVisibility(View.VISIBLE);
				outer.mostClubName.setText(ClubSubTypeManager.getInstance().getSubTypeName4(outer.dashData.getMostClubType_01(), outer.dashData.getMostClubType_02()));
			}

			// Most favorite club; with no favourite swing there is none (its types stay 0)
			if (outer.dashData.getMostFavoriteClubSize() > 0) {
				// The least-club image and name views show the most favourite club here.
				outer.leastClubImage.setImageResource(ClubImageResolver.getInstance().getDrawableId(outer.dashData.getMostFavoriteClub_01(),
						outer.dashData.getMostFavoriteClub_02(), outer.dashData.getMostFavoriteClubMakeId(), outer.dashData.getMostFavoriteClubModeId(), "144_144"));
				outer.leastClubName.setVisibility(View.VISIBLE);
				outer.leastClubName.setText(ClubSubTypeManager.getInstance().getSubTypeName4
						(outer.dashData.getMostFavoriteClub_01(), outer.dashData.getMostFavoriteClub_02()));
			}

			// The count is set even when it is 0.
			outer.favoriteCountButton.setText(new StringBuilder().append(outer.dashData.getMostFavoriteClubSize()).toString());
		}

		// With favourites, the header becomes a list header and the scroll view is hidden. Without
		// them, the header sits in the scroll container instead. The header is added to the list
		// whenever the adapter is created, and both leave the list when there are no favourites.
		if (outer.recentFavorites != null) {
			outer.topViewScroll.setVisibility(View.GONE);
			// The adapter is created once; on later loads the list is swapped in place and the
			// header stays where it is.
			if (outer.adapter == null) {
				outer.adapter = new SwingHistoryAdapter(outer, outer.activity, outer.recentFavorites);
				// A view can have only one parent, so the header leaves topContainer before
				// becoming the list header. It is added before setAdapter, as older ListView
				// versions require.
				outer.topContainer.removeView(outer.topView);
				outer.listView.addHeaderView(outer.topView);
				outer.listView.setAdapter(outer.adapter);
			} else {
				outer.adapter.setSwings(outer.recentFavorites);
				// notifyDataSetChanged makes the list call getView again with the new swings.
				outer.adapter.notifyDataSetChanged();
			}
		} else {
			outer.topViewScroll.setVisibility(View.VISIBLE);
			if (outer.adapter != null) {
				// The header leaves the list before it is put back in the container, again because
				// it can have only one parent.
				outer.listView.removeHeaderView(outer.topView);
				outer.listView.setAdapter(null);
				outer.adapter = null;
			}
			// Clearing first keeps the header from being added twice when successive loads find no
			// favourites.
			outer.topContainer.removeAllViews();
			outer.topContainer.addView(outer.topView);
		}

	}
}
