/*
 * Shows totals, the average score and the club and hand speed ranges for the current club, all
 * read through StatsData. A list of the current user's clubs stays hidden until the club image is
 * tapped. Opening the list sets the static isScrollLocked flag, and collapseClubList clears it
 * again, so other code can read the flag to hold the pages still. refreshStats can be called again
 * whenever the current club changes, but only after onViewCreated has bound the views.
 */
package com.ixbetia.golfsense.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.StatsData;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.List;

/**
 * Statistics page of the current club: a tap on the club opens the club grid to pick another one.
 */
public class ClubStatsFragment extends Fragment {
	/** True while the club grid is open, so the pages do not swipe under it. */
	public static boolean isScrollLocked = false;

	private ListView clubGrid;
	private ImageView clubImage;
	private TextView clubName;
	private TextView swingsText;
	private TextView scoreText;
	private StatisClubHeadSpeedView clubSpeedView;
	private StatisClubHeadSpeedView handSpeedView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_club_stats, null);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		clubGrid = (ListView) v.findViewById(R.id.club_stats_grid);
		clubImage = (ImageView) v.findViewById(R.id.club_stats_club_img);
		clubName = (TextView) v.findViewById(R.id.club_stats_club_name);
		swingsText = (TextView) v.findViewById(R.id.club_stats_swings);
		scoreText = (TextView) v.findViewById(R.id.club_stats_score);
		clubSpeedView = (StatisClubHeadSpeedView) v.findViewById(R.id.club_stats_club_speed);
		handSpeedView = (StatisClubHeadSpeedView) v.findViewById(R.id.club_stats_hand_speed);
		// Reads the clubs of the current user, sorted by type1 and then type2. A current user must
		// already be set, or the id lookup fails.
		List clubs = DatabaseManager.getInstance().queryClubs("user_id =? ",
				new String[] { Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()) }, "type1 ASC ,type2 ASC ");
		final ClubGridAdapter2 adapter = new ClubGridAdapter2(this, getActivity(), clubs);
		clubGrid.setAdapter(adapter);
		// Passes the touched row to the adapter before the list handles the touch itself.
		clubGrid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, android.view.MotionEvent e) {
				// the tapped row is the page the adapter picks the club from
				int row = clubGrid.pointToPosition((int) e.getX(), (int) e.getY());
				// pointToPosition returns -1 (INVALID_POSITION) when the touch is not over a row,
				// and in that case the selected page is left alone.
				if (row >= 0)
					adapter.setSelectedPage(row);
				// Returning false lets the ListView go on to handle scrolling and item clicks.
				return false;
			}
		});
		// Opening the list sets the lock first; collapseClubList later hides the list and releases
		// the lock.
		clubImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isScrollLocked = true;
				clubGrid.setVisibility(View.VISIBLE);
			}
		});
		// Fills the page straight away from whatever club is current at that moment.
		refreshStats();
	}

	/** Fills the page from the current club's swings. */
	public void refreshStats() {
		ZGClubsBean club = GlobalVar.getInstance().getCurrentClub();
		// With no current club, the views keep their layout defaults.
		if (club == null)
			return;
		// All figures come from the StatsData built for this club's type1 and type2 pair.
		StatsData data = StatsData.initClubStatsData(club.getType1(), club.getType2());
		clubImage.setImageResource(ClubImageResolver.getInstance().getDrawableId(club.getType1(), club.getType2(),
				club.getMaker_id(), club.getModel_id(), "144_144"));
		clubName.setText(ClubSubTypeManager.getInstance().getSubTypeDisplayName(club.getType1(), club.getType2()));
		swingsText.setText(String.valueOf(data.getCurrent_club_total_swing()));
		scoreText.setText(String.valueOf(data.getCurrent_Club_Avg_SwingScore()));
		clubSpeedView.setData(getString(R.string.dash_club_speed), data.getCurrent_club_High_ClubSpeed(),
				data.getCurrent_club_Avg_ClubSpeed(), data.getCurrent_club_High_ClubSpeed(), data.getCurrent_club_Low_ClubSpeed());
		handSpeedView.setData(getString(R.string.dash_hand_speed), data.getCurrent_club_High_HandSpeed(),
				data.getCurrent_club_Avg_HandSpeed(), data.getCurrent_club_High_HandSpeed(), data.getCurrent_club_Low_HandSpeed());
	}

	/**
	 * Uses clubGrid without a null check, so this must only be called after onViewCreated has run.
	 */
	public void collapseClubList() {
		clubGrid.setVisibility(View.GONE);
		isScrollLocked = false;
	}
}
