/*
 * Shows one user's swing history one club at a time: swings are read from the database, bucketed
 * by club short name, and the selected club's swings are averaged and grouped into dated list
 * rows. Views are looked up in onViewCreated, and then each onResume runs loadClubs, which
 * rebuilds the shared static swingsByClub map and calls refreshData to start a load task, before
 * binding the click listeners. switchClubType walks the map's key order to move left or right, and
 * updateControls pushes listItems into the adapter and sets the arrow and refresh states. Deleting
 * goes through two dialogs, manage then confirm, whose small listener classes call back into
 * deleteAllSwings or deletePracticeSwings, and both of these reload the clubs.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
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
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.HistoryGroupChildData;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClubTypeFragment extends Fragment implements StickyListHeadersListView.OnHeaderClickListener,
        RefreshableViewListener {

    /**
     * Maps a club short name to its list of ZGSwingsBean. loadClubs replaces it with a fresh
     * LinkedHashMap each time, so its key order is the order in which clubs were first met, and
     * switchClubType steps through that order.
     */
    public static Map swingsByClub;

    private static final String TAG = ClubTypeFragment.class.getSimpleName();
    /**
     * Twelve month labels, with index 0 for month 1. groupSwingsByDate indexes it with getMonth()
     * - 1, so it must be filled in onViewCreated before any grouping runs.
     */
    private String[] monthNames;
    private HomeActivity homeActivity;
    /**
     * Key into swingsByClub for the club on screen. It stays empty until loadClubs first copies
     * the shared club name from ClubHistoryFragment.
     */
    String currentClub = "";
    List currentSwings;
    float totalScore = 0;
    /**
     * -1 means the selected club has no swings; switchClubType recomputes this and totalScore on
     * every switch.
     */
    int averageScore = -1;
    String userId;
    private StickyListHeadersListView swingList;
    private HistoryAdapter swingsAdapter;
    /**
     * Maps a day label to that day's swings. dateKeys keeps the labels in first-seen order,
     * because a HashMap keeps no order.
     */
    private Map swingsByDate = new HashMap();
    private List dateKeys = new ArrayList();
    /**
     * Flat rows handed to the adapter; groupSwingsByDate replaces this with a new list object.
     */
    private List listItems = new ArrayList();
    private RefreshableView refreshRoot;
    TextView clubTypeText;
    SwingScoreProView scoreView;
    ImageView leftButton, rightButton;

    /**
     * getString needs the fragment to be attached, which holds here, and the layout from
     * onCreateView exists by now, so initViews can look up its views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        monthNames = (new String[] { getString(R.string.str0_103), getString(R.string.str0_104), getString(R.string.str0_105),
                getString(R.string.str0_106), getString(R.string.str0_107), getString(R.string.str0_108), getString(R.string.str0_109),
                getString(R.string.str0_110), getString(R.string.str0_111), getString(R.string.str0_112), getString(R.string.str0_113),
                getString(R.string.str0_114) });
        initViews();
    }

    /**
     * The host is cast to HomeActivity, so any other host Activity throws a ClassCastException
     * here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.club_type_fragment, null);
    }

    /**
     * Reloads from the database on every resume and then binds the listeners; each call creates
     * new listener objects that replace the previous ones.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadClubs();
        setListeners();
    }

    public void initViews() {
        View view = getView();
        leftButton = (ImageView) view.findViewById(R.id.club_type_left_btn);
        rightButton = (ImageView) view.findViewById(R.id.club_type_right_btn);
        clubTypeText = (TextView) view.findViewById(R.id.club_type_tv);
        scoreView = (SwingScoreProView) view.findViewById(R.id.club_score);
        swingList = (StickyListHeadersListView) view.findViewById(R.id.list);
        refreshRoot = (RefreshableView) view.findViewById(R.id.refresh_root);
    }

    public void loadClubs() {
        userId = homeActivity.getSelectedUserId();
        // A new map replaces the shared one, so any holder of the old reference keeps the old
        // data.
        swingsByClub = new LinkedHashMap();
        swingsByClub.clear();
        // Clubs for the selected user come back sorted by type1 then type2. The set below keeps
        // one "type1_type2" key per distinct pair in that order, e.g. clubs (1,3), (1,3), (2,0)
        // give the keys "1_3" and "2_0".
        List clubs = DatabaseManager
                .getInstance().queryClubs("user_id =? ", new String[] {
                        homeActivity.getSelectedUserId()
                }, "type1 ASC  , type2 ASC ");
        Set clubswings = new LinkedHashSet();
        for (int j = 0; j < clubs.size(); j++) {
            ZGClubsBean club = (ZGClubsBean) clubs.get(j);
            clubswings.add((new StringBuilder(String.valueOf(club.getType1())))
                    .append("_").append(club.getType2()).toString());
        }

        // Each key is split back into its two ints, and the per-club query appends that pair's
        // swings into swingsByClub under their short name.
        for (String key : (Set<String>) clubswings) {
            String clubDetails[] = key.split("_");
            loadSwingsForClub(Integer.parseInt(clubDetails[0]),
                    Integer.parseInt(clubDetails[1]));
        }

        // On first load there is no selection yet. ClubSwingsLoadTask switches to the first club if
        // the default has no swings.
        if (TextUtils.isEmpty(currentClub))
            currentClub = ClubHistoryFragment.sharedClubName;
        // currentClub must already be set when the load task starts.
        refreshData();
    }

    /**
     * The refresh view's button is used to open the manage dialog, and ManageClickListener gates
     * that to the signed-in user's own history.
     */
    public void setListeners() {
        refreshRoot.setRefreshListener(this);
        leftButton.setOnClickListener(new PrevClubListener(this));
        rightButton.setOnClickListener(new NextClubListener(this));
        refreshRoot.refreshButton.setOnClickListener(new ManageClickListener(this));
    }

    public void showManageDialog() {
        AlertDialog manageSwingDialog = (new AlertDialog.Builder(homeActivity)).create();
        View alterDialog = LayoutInflater.from(homeActivity).inflate(R.layout.history_manager_dialog, null);
        alterDialog.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        Button deleteMonthAllSwingBtn = (Button) alterDialog.findViewById(R.id.delete_month_allSwing);
        Button deleteMonthPracticeSwingBtn = (Button) alterDialog
                .findViewById(R.id.delete_practiceSwings);
        Button deleteMultipleBtn = (Button) alterDialog.findViewById(R.id.delete_multiple);
        Button cancleBtn = (Button) alterDialog.findViewById(R.id.cancle);
        deleteMonthAllSwingBtn.setOnClickListener(new DeleteAllListener(this, manageSwingDialog));
        deleteMonthPracticeSwingBtn
                .setOnClickListener(new DeletePracticeListener(this, manageSwingDialog));
        cancleBtn.setOnClickListener(new CancelManageListener(this, manageSwingDialog));
        // setContentView is called after show() so the AlertDialog's own layout, which is
        // installed when the dialog is first shown, does not replace the custom view.
        Window window = manageSwingDialog.getWindow();
        manageSwingDialog.show();
        manageSwingDialog.setContentView(alterDialog);
        // The window is stretched to the screen width reported by DisplayHelper and placed at the
        // bottom edge.
        WindowManager.LayoutParams lp = window.getAttributes();
        int perfectWidth = DisplayHelper.getInstance().getScreenWidth(homeActivity);
        lp.width = perfectWidth;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    final void deleteAllSwings() {
        // For each shown row, any global swing id (current, history or compare) that points at the
        // deleted swing is reset to -1. Then the database delete for that row's user and club pair
        // runs, followed by the feed update.
        for (int i = 0; i < listItems.size(); i++) {
            ZGSwingsBean swingBean = ((HistoryGroupChildData) listItems.get(i)).getZgSwingsBean();
            String deletedId = Long.toString(swingBean.getL_id());
            // The ids are compared as decimal strings, which gives the same result as comparing
            // the long values.
            if (deletedId.equals(Long.toString(GlobalVar.getInstance().getCurrentSwingId()))) {
                GlobalVar.getInstance().setCurrentSwingId(-1L);
            }
            if (deletedId.equals(Long.toString(GlobalVar.getInstance().getHistorySwingId()))) {
                GlobalVar.getInstance().setHistorySwingId(-1L);
            }
            if (deletedId.equals(Long.toString(GlobalVar.getInstance().getCompareSwingId()))) {
                GlobalVar.getInstance().setCompareSwingId(-1L);
            }
            int cType1 = swingBean.getClub_type_1();
            int cType2 = swingBean.getClub_type_2();
            // Runs the same delete again for each list item.
            DatabaseManager
                    .getInstance().deleteSwings(
                            "user_id = ?  AND club_type_1 = ?  AND club_type_2 = ? ", (new String[] {
                                    userId, Integer.toString(cType1), Integer.toString(cType2)
                            }));
            DatabaseManager.getInstance().modifyFeedsForDeleteSwing(swingBean);
        }

        // The rows and the adapter are emptied at once, before the reload starts.
        listItems.clear();
        swingsAdapter.notifyDataSetChanged();

        // The cached swings of the club on screen are cleared in the shared map before loadClubs
        // replaces the map from the database.
        List swingList = (List) swingsByClub.get(currentClub);
        swingList.clear();
        if (swingList.size() == 0)
            loadClubs();
        // HomeActivity is notified after the reload has been started.
        homeActivity.onSwingsDeleted();
    }

    final void deletePracticeSwings() {
        for (int i = 0; i < listItems.size(); i++) {
            ZGSwingsBean swingBean = ((HistoryGroupChildData) listItems.get(i)).getZgSwingsBean();
            String deletedId = Long.toString(swingBean.getL_id());
            int cType1 = swingBean.getClub_type_1();
            int cType2 = swingBean.getClub_type_2();
            // Only swings whose impact_detect is not 1, which are the rows the delete below
            // removes, get their global ids reset and their feeds updated.
            if (swingBean.getImpact_detect() != 1) {
                if (deletedId.equals(Long.toString(GlobalVar.getInstance().getCurrentSwingId()))) {
                    GlobalVar.getInstance().setCurrentSwingId(-1L);
                }
                if (deletedId.equals(Long.toString(GlobalVar.getInstance().getHistorySwingId()))) {
                    GlobalVar.getInstance().setHistorySwingId(-1L);
                }
                if (deletedId.equals(Long.toString(GlobalVar.getInstance().getCompareSwingId()))) {
                    GlobalVar.getInstance().setCompareSwingId(-1L);
                }
                DatabaseManager.getInstance().modifyFeedsForDeleteSwing(swingBean);
            }
            DatabaseManager
                    .getInstance().deleteSwings(
                            "user_id = ?  AND club_type_1 = ?  AND club_type_2 = ?  AND impact_detect !=1 ",
                            new String[] {
                                    userId, Integer.toString(cType1), Integer.toString(cType2)
                            });
        }

        // Unlike deleteAllSwings, the rows are not cleared here; loadClubs rebuilds everything
        // from the database, and swings with impact_detect 1 remain.
        loadClubs();
        homeActivity.onSwingsDeleted();
    }

    /**
     * Starts a ClubSwingsLoadTask for this fragment with an empty argument array.
     */
    public void refreshData() {
        (new ClubSwingsLoadTask(this)).execute(new String[0]);
    }

    /**
     * Header taps need no action.
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition,
            long headerId, boolean currentlySticky) {
    }

    public void switchClubType(SwitchDirection direction) {
        // Finds the position of currentClub among the map's keys; if the club is not among them,
        // the index stays 0.
        Object clubKeys[] = swingsByClub.keySet().toArray();
        Object objs[];
        int currentIndex = 0;
        for (int i = 0; i < (objs = clubKeys).length; i++) {
            if (objs[i].equals(currentClub))
                currentIndex = i;
        }

        // Moves one step and stops at the ends: with keys [A, B, C] and currentClub C, moving
        // right stays at C and moving left goes to B.
        if (direction == SwitchDirection.left) {
            if (currentIndex > 0)
                currentIndex--;
        } else if (currentIndex < clubKeys.length - 1)
            currentIndex++;
        currentClub = (String) clubKeys[currentIndex];
        // A copy of the club's list is taken, so later changes to currentSwings do not alter the
        // map.
        currentSwings = new ArrayList((Collection) swingsByClub.get(currentClub));
        totalScore = 0.0F;
        if (currentSwings != null && currentSwings.size() > 0) {
            for (int i = 0; i < currentSwings.size(); i++)
                totalScore += ((ZGSwingsBean) currentSwings.get(i)).getScore();

            // The average is truncated to an int: scores 70, 75 and 81 sum to 226, and 226 / 3 =
            // 75.33 gives 75.
            averageScore = (int) (totalScore / (float) currentSwings.size());
        } else {
            averageScore = -1;
        }
        scoreView.setScore(averageScore, Color.argb(255, 200, 200, 200), Color.argb(255, 126, 126, 126), Color.argb(255, 200, 200, 200));
        groupSwingsByDate(currentSwings);
        clubTypeText.setText(currentClub);
        updateControls();
        // The first club hides the left arrow, the last hides the right, and a single club hides
        // both. Middle positions keep whatever the click listeners set, which is both arrows
        // visible.
        if (currentIndex == 0 && clubKeys != null && clubKeys.length > 1) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        } else if (clubKeys != null && clubKeys.length > 1
                && currentIndex == clubKeys.length - 1) {
            rightButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
        }
        if (clubKeys.length == 1) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }

    public void updateControls() {
        // The adapter is created only once there are rows; until then an empty list leaves the
        // ListView without an adapter.
        if (swingsAdapter == null && listItems.size() > 0) {
            swingsAdapter = new HistoryAdapter(homeActivity, listItems, 1);
            swingList.setAdapter(swingsAdapter);
        } else if (swingsAdapter != null) {
            // setItems is needed because groupSwingsByDate assigns a new listItems object, which
            // the adapter would not otherwise see.
            swingsAdapter.setItems(listItems);
            swingsAdapter.notifyDataSetChanged();
        }
        Object clubKeys[] = swingsByClub.keySet().toArray();
        int currentIndex = 0;
        Object objs[];
        for (int i = 0; i < (objs = clubKeys).length; i++) {
            if (objs[i].equals(currentClub))
                currentIndex = i;
        }

        if (currentIndex == 0 && clubKeys != null && clubKeys.length > 1) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        } else if (clubKeys != null && clubKeys.length > 1
                && currentIndex == clubKeys.length - 1) {
            rightButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
        }
        if (clubKeys.length == 1) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
        // Refresh is enabled only when the shown user id equals the signed-in user's id and there
        // is at least one row.
        if (userId.equals(Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id())) && listItems.size() > 0)
            refreshRoot.setRefreshEnabled(true);
        else
            refreshRoot.setRefreshEnabled(false);
    }

    public void groupSwingsByDate(List swings) {
        ZGSwingsBean swingBean;
        String key;
        List listB;
        swingsByDate.clear();
        dateKeys.clear();
        for (int i = 0; i < swings.size(); i++) {
            swingBean = (ZGSwingsBean) swings.get(i);
            // The label is the month name, '.', the day, '/' and the year; for example, month 3
            // uses monthNames[2]. getMonth() must be 1 to 12.
            key = (new StringBuilder("")).append(monthNames[swingBean.getMonth() - 1])
                    .append(".").append(swingBean.getDay()).append("/").append(swingBean.getYear())
                    .toString();
            // Swings keep their input order within each day, and the days keep their first-seen
            // order through dateKeys.
            if (swingsByDate.containsKey(key)) {
                ((List) swingsByDate.get(key)).add(swingBean);
                continue;
            }
            dateKeys.add(key);
            listB = new ArrayList();
            listB.add(swingBean);
            swingsByDate.put(key, listB);
        }

        listItems = new ArrayList();
        for (int j = 0; j < dateKeys.size(); j++) {
            key = (String) dateKeys.get(j);
            listB = (List) swingsByDate.get(key);
            for (int k = 0; k < listB.size(); k++) {
                HistoryGroupChildData childData = new HistoryGroupChildData();
                childData.setClubName(key);
                // Each row carries its day label and that day's swing count, so three swings on
                // one day give three rows, each with size 3.
                childData.setClubSize(listB.size());
                childData.setZgSwingsBean((ZGSwingsBean) listB.get(k));
                listItems.add(childData);
            }

        }

    }

    protected int loadSwingsForClub(int type1, int type2) {
        StringBuilder where = new StringBuilder();
        where.append("user_id");
        where.append(" = ? ");
        where.append(" AND ");
        where.append("swing_type");
        where.append(" != ? ");
        where.append(" AND ");
        where.append("club_type_1");
        where.append(" = ? ");
        where.append(" AND ");
        where.append("club_type_2");
        where.append(" = ? ");
        String clubSwingArg[];
        // For user id "1", an extra hand = 1 filter is added; other users get no hand filter.
        if (homeActivity.getSelectedUserId().equals("1")) {
            where.append(" AND ");
            where.append("hand");
            where.append(" = ? ");
            // The arguments follow the placeholder order: user id, the excluded swing_type 0, the
            // two club types, then hand 1.
            clubSwingArg = (new String[] {
                    homeActivity.getSelectedUserId(), "0", Integer.toString(type1), Integer.toString(type2), "1"
            });
        } else {
            clubSwingArg = (new String[] {
                    homeActivity.getSelectedUserId(), "0", Integer.toString(type1), Integer.toString(type2)
            });
        }
        // Ordered newest first by client_created, so the swings of each type pair are appended to
        // their list newest first.
        List swings = DatabaseManager.getInstance().querySwings(where.toString(), clubSwingArg,
                "client_created DESC ");
        for (ZGSwingsBean swing : (List<ZGSwingsBean>) swings) {
            String key = ClubSubTypeManager.getInstance().getSubTypeShortName(swing.getClub_type_1(),
                    swing.getClub_type_2());
            // If two type pairs map to the same short name, their swings end up appended to one
            // list.
            if (swingsByClub.containsKey(key)) {
                ((List) swingsByClub.get(key)).add(swing);
                continue;
            }
            List swingSet = new ArrayList();
            swingSet.add(swing);
            swingsByClub.put(key, swingSet);
        }

        // Returns how many swings the query returned for this pair.
        return swings != null ? swings.size() : 0;
    }

    /**
     * Pull-to-refresh does nothing here.
     */
    @Override
    public void onRefresh(RefreshableView view) {
    }

    /**
     * deleteOption picks the message shown here and, in ConfirmDeleteListener, the action: 1
     * deletes all swings of the shown club, 2 deletes practice swings and 0 only closes the
     * dialog.
     */
    public void showDeleteDialog(int deleteOption) {
        AlertDialog deleteAllDialog = (new AlertDialog.Builder(homeActivity)).create();
        View alterDialog = LayoutInflater.from(homeActivity).inflate(R.layout.history_delete_dialog, null);
        alterDialog.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button cancleBtn = (Button) alterDialog.findViewById(R.id.cancle);
        Button deleteBtn = (Button) alterDialog.findViewById(R.id.delete);
        TextView deleteDesc = (TextView) alterDialog.findViewById(R.id.textView2);
        switch (deleteOption) {
        case 0:
            deleteDesc.setText(homeActivity.getResources().getString(R.string.str22_12));
            break;

        case 1:
            deleteDesc.setText(homeActivity.getResources().getString(R.string.str22_11));
            break;

        case 2:
            deleteDesc.setText(homeActivity.getResources().getString(R.string.str22_8));
            break;
        }
        deleteAllDialog.show();
        deleteAllDialog.setContentView(alterDialog);
        // Delete confirms through ConfirmDeleteListener with the same option, while cancel only
        // closes the dialog.
        cancleBtn.setOnClickListener(new DismissListener(this, deleteAllDialog));
        deleteBtn.setOnClickListener(new ConfirmDeleteListener(this, deleteOption, deleteAllDialog));
    }
}
