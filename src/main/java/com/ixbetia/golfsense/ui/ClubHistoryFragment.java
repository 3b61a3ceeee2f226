/*
 * Shows the selected user's swing history grouped by club on a scrollable ClubCalendarGrid, and
 * opens a club detail page when a cell is tapped. After the view is created, the fragment binds
 * itself as the grid's touch listener and runs loadClubs. loadClubs reads the user's clubs, calls
 * countSwings once per distinct type pair, and hands the resulting per-club average score, swing
 * count and name set to the grid. A click stores the cell's label, and the release publishes it in
 * sharedClubName before showing ClubTypeFragment.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClubHistoryFragment extends Fragment implements OnCellTouchListener {
    private static final String TAG = ClubHistoryFragment.class.getSimpleName();
    /**
     * onAttach casts the activity, so hosting this fragment in any activity other than
     * HomeActivity throws ClassCastException.
     */
    private HomeActivity homeActivity;

    private ClubCalendarGrid calendarView;
    /**
     * Sub-type names that had at least one swing, collected by countSwings and passed to the grid
     * as its selection.
     */
    private Set clubKeys;
    private String selectedMonth;
    private AlertDialog progressDialog;

    /**
     * The last average computed by countSwings; it stays -1 until a club with swings is processed.
     */
    private double averageScore = -1.0D;

    /**
     * Swings of the current countSwings call only, grouped by sub-type name and cleared at the
     * start of each call.
     */
    public static HashMap swingsByClub = new HashMap();
    /**
     * Swings of every club in the current loadClubs pass, grouped by sub-type name; only loadClubs
     * clears it, so it accumulates across countSwings calls.
     */
    public static Map swingsByClubAll = new HashMap();

    /**
     * Per sub-type name, the truncated average score and the swing count (stored as a Double),
     * both handed to the grid.
     */
    private HashMap scoreByClub = new HashMap();
    private Map countByClub = new HashMap();
    public static String sharedClubName;
   public ClubTypeFragment clubDetailFragment;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.user_history_club_fragment, null);

        LinearLayout calendarContainer = (LinearLayout) layout.findViewById(R.id.userHistory_club_view);
        MyScrollView scroll = new MyScrollView(homeActivity);
        scroll.setVerticalScrollBarEnabled(true);
        scroll.setHorizontalScrollBarEnabled(true);

        calendarView = new ClubCalendarGrid(homeActivity, homeActivity.getSelectedUserId());
        scroll.addView(calendarView);
        calendarContainer.addView(scroll);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindCellListener();
        loadClubs();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo(TAG, "onResume");
        onResumeData();
    }

    @Override
    public void onPause() {
        Logger.logInfo(TAG, "onPause");
        super.onPause();
    }

    public void bindCellListener() {
        calendarView.setOnCellTouchListener(this);
    }

    /**
     * 加载clubs
     */
    public void loadClubs() {
        // A fresh name set is made on every load. swingsByClubAll is emptied here because
        // countSwings only appends to it.
        clubKeys = new HashSet();
        clubKeys.clear();
        swingsByClubAll.clear();
        List clubs = DatabaseManager.getInstance().queryClubs("user_id =? ", new String[]{homeActivity.getSelectedUserId()}, "type1 ASC ,type2 ASC ");
        // LinkedHashSet drops duplicate type pairs while keeping the query's type1, type2 order.
        // Example: clubs 1/2, 1/2, 3/1 give the keys "1_2" and "3_1".
        Set sortedClubs = new LinkedHashSet();

        //得到单前用户的所有的ClubsType1 type2
        for (int i = 0; i < clubs.size(); i++) {
            ZGClubsBean club = (ZGClubsBean) clubs.get(i);
            String key = new StringBuilder().append(club.getType1()).append("_").append(club.getType2()).toString();
            sortedClubs.add(key);
        }

        scoreByClub.clear();
        countByClub.clear();

        //对每个club
        for (Iterator itClubs = sortedClubs.iterator(); itClubs.hasNext(); ) {
            String clubKey = (String) itClubs.next();
            // Each key is two type values joined by "_", so both parts must parse as integers or
            // parseInt throws NumberFormatException.
            String[] parts = clubKey.split("_");
            countSwings(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));//得到club的score size和club的key
        }

        // The grid gets the maps just filled; selectedMonth is null until a cell has been clicked.
        calendarView.setScore(scoreByClub);
        calendarView.setMonthClubSize(countByClub);
        calendarView.setSelection(clubKeys, selectedMonth);

        dismissDialog();

    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public void onResumeData() {

    }

    /**
     * 点击下面的  标题  比如 club
     */
    @Override
    public void onCellClick(DayCell2 cell) {
        // Clicks on InactiveDayCell instances are ignored and leave the previous name in place;
        // for a plain DayCell2 both getters return the same label.
        if (!(cell instanceof InactiveDayCell)) {
            this.pendingClubName = cell.getLabelText();
            this.selectedMonth = cell.getLabel();
        }
    }

    String pendingClubName = "";

    /**
     * There is no inactive-cell check here, so every release opens a new detail page. It uses the
     * name stored by the last accepted click, or an empty string if there has been none.
     */
    @Override
    public void onCellRelease(DayCell2 cell) {
        //点击classdetail页面
        sharedClubName = this.pendingClubName;
        clubDetailFragment = new ClubTypeFragment();
        showFragment(clubDetailFragment);
        homeActivity.showReturnIcon(R.drawable.btn_8_driver);
        Analytics.logEventWithPage("page.tapped.history", "club");
    }

    public void showFragment(Fragment fragment) {
        this.homeActivity.showClubFragment(fragment);
    }

    /**
     * 统计当前用户所有上报的upload swings
     */
    protected int countSwings(int type1, int type2) {
        // Builds user_id = ? AND swing_type != ? AND club_type_1 = ? AND club_type_2 = ?, with
        // swing type "0" excluded.
        StringBuilder selection = new StringBuilder();
        selection.append("user_id");
        selection.append(" = ? ");
        selection.append(" AND ");
        selection.append("swing_type");
        selection.append(" != ? ");
        selection.append(" AND ");
        selection.append("club_type_1");
        selection.append(" = ? ");
        selection.append(" AND ");
        selection.append("club_type_2");
        selection.append(" = ? ");
        String[] selectionArgs = null;
        // For the user whose id is "1", only swings with hand "1" are counted, so the argument
        // array carries a fifth value for the extra placeholder.
        if (this.homeActivity.getSelectedUserId().equals("1")) {
            selection.append(" AND ");
            selection.append("hand");
            selection.append(" = ? ");
            selectionArgs = new String[]{this.homeActivity.getSelectedUserId(), "0", Integer.toString(type1), Integer.toString(type2), "1"};
        } else {
            selectionArgs = new String[]{this.homeActivity.getSelectedUserId(), "0", Integer.toString(type1), Integer.toString(type2)};
        }
        //1.参数和sql都拼装好了
        this.swingsByClub.clear();
        //2.执行查询
        List swings = DatabaseManager.getInstance().querySwings(selection.toString(), selectionArgs, null);
        //3.按club key分组放入swingsByClub和swingsByClubAll

        Iterator itSwings = swings.iterator();

        while (itSwings.hasNext()) {
            ZGSwingsBean swingsBean = (ZGSwingsBean) itSwings.next();

            //4.将club_type_1和club_type_2变为key
            String key = ClubSubTypeManager.getInstance().getSubTypeName2(swingsBean.getClub_type_1(), swingsBean.getClub_type_2());
            this.clubKeys.add(key);

            if (this.swingsByClub.containsKey(key)) {
                ((List) this.swingsByClub.get(key)).add(swingsBean);
            } else {
                List swingsPer = new ArrayList();
                swingsPer.add(swingsBean);
                this.swingsByClub.put(key, swingsPer);
            }

            if (this.swingsByClubAll.containsKey(key)) {
                ((List) this.swingsByClubAll.get(key)).add(swingsBean);
            } else {
                List unSyncSwingsPer = new ArrayList();
                unSyncSwingsPer.add(swingsBean);
                this.swingsByClubAll.put(key, unSyncSwingsPer);
            }
        }

        // Several type pairs can map to the same sub-type name. Each call recomputes the results
        // for the keys found in this query from all their swings gathered so far in swingsByClubAll.
        for (Object entry : this.swingsByClub.keySet()) {
            String key = (String) entry;
            // The count and sum cover every swing gathered so far under the name. The sum is
            // truncated to an int after each addition, and the average is truncated again.
            // Example: scores 7.6 and 8.6 sum to 7, then 15, and 15 / 2 = 7.5 becomes 7.0.
            double countDouble = (double) ((List) this.swingsByClubAll.get(key)).size();
            List swings1 = (List) this.swingsByClubAll.get(key);
            int scoreSize = 0;
            for (Iterator itScoreSwings = swings1.iterator(); itScoreSwings.hasNext(); ) {
                ZGSwingsBean swingsBean = (ZGSwingsBean) itScoreSwings.next();
                scoreSize = (int) ((double) scoreSize + swingsBean.getScore());
            }

            this.averageScore = (double) ((int) ((double) scoreSize / countDouble));
            this.scoreByClub.put(key, this.averageScore);
            this.countByClub.put(key, countDouble);
        }


        // Returns the number of swings this query found; loadClubs does not use it.
        return swings == null ? 0 : swings.size();
    }

}
