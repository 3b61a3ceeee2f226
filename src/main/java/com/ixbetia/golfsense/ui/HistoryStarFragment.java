/*
 * Lists the selected user's swings whose is_favorite column is 1, grouped by club in a
 * sticky-header list, and lets the current user delete them. onViewCreated runs initViews and then
 * initData, which reads the selected user id, starts an AsyncTask load and wires the listeners.
 * The background step queries the database and fills the shared swings, clubNames and swingsByClub
 * fields plus a row list that onPostExecute copies into childItems, the list the adapter shows.
 * The manager dialog opens a confirm dialog whose yes button deletes rows, clears matching swing
 * ids held in GlobalVar and notifies HomeActivity.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.HistoryGroupChildData;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryStarFragment extends Fragment implements
        StickyListHeadersListView.OnHeaderClickListener,
        RefreshableViewListener {
    private static final String TAG = HistoryStarFragment.class.getSimpleName();
    
    private View rootView;

    StickyListHeadersListView listView;
    RefreshableView refreshView;
    
    HistoryAdapter adapter;
    
    HomeActivity homeActivity;
    
    /**
     * The background load clears these three collections and then reassigns swings from the query
     * result; they hold only the latest load.
     */
    List swings = new ArrayList();
    List clubNames = new ArrayList();
    Map swingsByClub = new HashMap();
    List childItems = new ArrayList();
    String userId;
    /**
     * Used only during grouping, as the list being built for a club seen for the first time.
     */
    List clubSwings ;
    
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private AlertDialog progressDialog;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the hosting activity is not a HomeActivity; every later dialog, query
        // and callback goes through this field.
        this.homeActivity = (HomeActivity) activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.user_history_star_fragment,
                null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because loadSwings and setListeners use listView and
        // refreshView.
        initViews();
        initData();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    public void initViews() {
        // getView returns the view from onCreateView, which is available by the time onViewCreated
        // runs.
        rootView = this.getView();
        
        listView = (StickyListHeadersListView) this.rootView.findViewById(R.id.list);
        refreshView = (RefreshableView) this.rootView.findViewById(R.id.refresh_root);
        
    }
    
    public void initData(){
        
        // Re-read on every initData call, including the reload after deleteNonImpactSwings.
        userId = homeActivity.getSelectedUserId();
        
        loadSwings();
        // Calling this again on reload replaces the listeners rather than adding more, because
        // each setter keeps a single listener.
        setListeners();
    }
    
    public void setListeners(){
        listView.setOnHeaderClickListener(this);

        refreshView.refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager dialog opens only when the shown history belongs to the logged-in
                // user. The isEmpty check stops equals from running on a null id, and the ids are
                // compared as decimal strings.
                if(!TextUtils.isEmpty(userId) && userId.equals(Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()))){
                    showManagerDialog();
                }
            }
        });
    }
    
    public void showManagerDialog(){
        
        // A new dialog is built on each tap, so its listeners capture this dialog instance for
        // dismiss.
        final AlertDialog dialog = new AlertDialog.Builder(homeActivity).create();
        View view = LayoutInflater.from(homeActivity).inflate(R.layout.history_manager_dialog, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        Button deleteAllSwings = (Button) view.findViewById(R.id.delete_month_allSwing);
        Button deletePracticeSwings = (Button) view.findViewById(R.id.delete_practiceSwings);
        Button cancle = (Button) view.findViewById(R.id.cancle);
        
        Button deleteMultiples = (Button) view.findViewById(R.id.delete_multiple);

        deleteAllSwings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDeleteDialog(1);
            }
        });
        
        deletePracticeSwings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDeleteDialog(2);
            }
        });
        
        deleteMultiples.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        Window window = dialog.getWindow();
        dialog.show();
        // The content is set after show(), because an AlertDialog builds its own content when
        // first shown and would replace a view set earlier.
        dialog.setContentView(view);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Stretching the window to the screen width with bottom gravity makes the dialog sit as a
        // full-width panel at the bottom.
        wl.width = DisplayHelper.getInstance().getScreenWidth(homeActivity);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        
    }

    /**
     * Deletes every row currently in childItems. For each row it resets any GlobalVar swing id
     * equal to that row's id to -1, deletes the database row by l_id and updates feeds for it.
     */
    final void deleteAllSelectedSwings() {

        for (int i = 0; i < childItems.size(); i++) {
            ZGSwingsBean bean = ((HistoryGroupChildData) childItems.get(i)).getZgSwingsBean();
            String swingId = Long.toString(bean.getL_id());
            // Both ids are formatted with Long.toString, so this string comparison matches exactly
            // when the numbers are equal.
            if(swingId.equals(Long.toString(GlobalVar.getInstance().getCurrentSwingId()))){
                GlobalVar.getInstance().setCurrentSwingId(-1L);
            }
            if(swingId.equals(Long.toString(GlobalVar.getInstance().getHistorySwingId()))){
                GlobalVar.getInstance().setHistorySwingId(-1L);
            }
            if(swingId.equals(Long.toString(GlobalVar.getInstance().getCompareSwingId()))){
                GlobalVar.getInstance().setCompareSwingId(-1L);
            }
            
            DatabaseManager.getInstance().deleteSwings("l_id = ? ",
                    new String[] {Long.toString(bean.getL_id())});
            DatabaseManager.getInstance().modifyFeedsForDeleteSwing(bean);
            
        }

        // Every shown row was deleted, so the list is emptied in place instead of being reloaded
        // from the database.
        childItems.clear();
        adapter.notifyDataSetChanged();
        homeActivity.onSwingsDeleted();
    }
    
    /**
     * Treats rows whose impact_detect is not 1 as the ones to remove. For those rows it clears
     * matching GlobalVar ids and updates feeds, then reloads the whole list through initData.
     */
    final void deleteNonImpactSwings() {
        for (int i = 0; i < childItems.size(); i++) {
            ZGSwingsBean bean = ((HistoryGroupChildData) childItems.get(i))
                    .getZgSwingsBean();
            String swingId = Long.toString(bean.getL_id());
            if (bean.getImpact_detect() != 1) {
                if(swingId.equals(Long.toString(GlobalVar.getInstance().getCurrentSwingId()))){
                    GlobalVar.getInstance().setCurrentSwingId(-1L);
                }
                if(swingId.equals(Long.toString(GlobalVar.getInstance().getHistorySwingId()))){
                    GlobalVar.getInstance().setHistorySwingId(-1L);
                }
                if(swingId.equals(Long.toString(GlobalVar.getInstance().getCompareSwingId()))){
                    GlobalVar.getInstance().setCompareSwingId(-1L);
                }
                
                DatabaseManager.getInstance().modifyFeedsForDeleteSwing(bean);
            }
            
            // This runs for every row, but the SQL condition leaves rows with impact_detect 1 in
            // place, matching the Java check above.
            DatabaseManager.getInstance().deleteSwings(
                    "l_id = ?  AND impact_detect != 1 ",
                    new String[] { Long.toString(bean.getL_id()) });
        }
        
        // A reload is used here because only part of the list is removed. It also re-reads the
        // user id and re-sets the listeners.
        initData();
        homeActivity.onSwingsDeleted();
    }
    
    public void loadSwings() {
        // Depending on the UserHistoryFragment flags, this may show nothing; hideLoading still
        // runs when the load ends.
        showLoading("Load...");
        // The raw AsyncTask receives the String[] passed to execute as its varargs array, so the
        // cast in doInBackground succeeds. The params themselves are never read.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object... params) {
                return loadSwingsInBackground((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                // The result is always null. The real output travels through loadedItems.
                updateListView((Void) result);
            }

            // Built on the background thread and read in onPostExecute, since
            // loadSwingsInBackground returns null.
            List loadedItems;

            protected void updateListView(Void result) {
                // The rows built in the background replace the shown ones here, on the UI thread.
                childItems.clear();
                childItems.addAll(loadedItems);
                // The adapter is created on the first non-empty load and reused afterwards; an
                // existing adapter is notified of every result, including an empty one.
                if (adapter == null && childItems.size() > 0) {
                    adapter = new HistoryAdapter(homeActivity, childItems, 0);
                    listView.setAdapter(adapter);
                } else if (adapter != null) {
                    adapter.setItems(childItems);
                    adapter.notifyDataSetChanged();
                }

                // Refresh is enabled only when the list shows the logged-in user's own swings and
                // has at least one row.
                if (userId.equals(Integer.toString(GlobalVar.getInstance()
                        .getCurrentUser().get__id())) && childItems.size() > 0) {
                    refreshView.setRefreshEnabled(true);
                } else {
                    refreshView.setRefreshEnabled(false);
                }

                // Cancels the dialog only if showLoading has ever created it.
                hideLoading();
            }

            // Builds a query with three conditions: user_id equal to the selected user, swing_type
            // not equal to "0", and is_favorite equal to "1".
            protected Void loadSwingsInBackground(String... params) {

                String whereString = null;
                StringBuilder sb = new StringBuilder();
                
                sb.append("user_id");
                sb.append(" = ? ");
                sb.append(" AND ");
                sb.append("swing_type");
                sb.append(" != ? ");
                sb.append(" AND ");
                sb.append("is_favorite");
                sb.append(" = ? ");
                
                String[] selectionArgs = null;
                // The selected id is read again from the activity here, not from the userId field.
                if (homeActivity.getSelectedUserId().equals("1")) {
                    sb.append(" AND ");
                    sb.append("hand");
                    sb.append(" = ? ");
                    
                    // The values follow the placeholder order: user id, "0", "1", and for this
                    // user also "1" for hand, which gives four values against four placeholders.
                    selectionArgs = new String[] { 
                            homeActivity.getSelectedUserId(), "0", "1", "1"};
                } else {
                    selectionArgs = new String[] { 
                            homeActivity.getSelectedUserId(), "0", "1"};
                }

                whereString = sb.toString();
                String orderBy = "client_created DESC ";

                swings.clear();
                clubNames.clear();
                swingsByClub.clear();

                // Rows come back newest first by client_created, and that order carries into each
                // club group.
                swings = DatabaseManager.getInstance().querySwings(whereString,
                        selectionArgs, orderBy);
                
                
                // Groups swings by club short name while keeping first-seen club order. For swings
                // s1(A), s2(B), s3(A), clubNames is [A, B], swingsByClub maps A to [s1, s3] and B
                // to [s2], and the rows become s1, s3, s2.
                for (int i = 0; i < swings.size(); i++)
                {
                    String clubName = ClubSubTypeManager.getInstance().getSubTypeShortName(((ZGSwingsBean)swings.get(i)).getClub_type_1(),
                            ((ZGSwingsBean)swings.get(i)).getClub_type_2());
                    if (swingsByClub.containsKey(clubName))
                        ((List)swingsByClub.get(clubName)).add(((ZGSwingsBean)swings.get(i)));
                    else
                    {
                        clubNames.add(clubName);
                        clubSwings = new ArrayList();
                        clubSwings.add((ZGSwingsBean)swings.get(i));
                        swingsByClub.put(clubName, clubSwings);
                    }
                }
                
                loadedItems = new ArrayList();

                for (int i = 0; i < clubNames.size(); i++) {
                    String clubName = (String) clubNames.get(i);

                    List subSwings = (List) swingsByClub.get(clubName);

                    for (int j = 0; j < subSwings.size(); j++) {
                        HistoryGroupChildData child = new HistoryGroupChildData();
                        child.setClubName(clubName);
                        // Every row of a group carries the same size, which is the number of
                        // swings for that club (2 for club A in the example above).
                        child.setClubSize(subSwings.size());
                        child.setZgSwingsBean((ZGSwingsBean) subSwings.get(j));
                        loadedItems.add(child);
                    }

                }

                return null;
            }

        }.execute(new String[0]);
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header,
            int itemPosition, long headerId, boolean currentlySticky) {
        
    }

    @Override
    public void onRefresh(RefreshableView view) {
        
    }
    
    public void showLoading(String messageId) {
        // Returns early unless UserHistoryFragment reports both syncRefreshing and isStarLoaded as
        // true.
        if (!UserHistoryFragment.syncRefreshing || !UserHistoryFragment.isStarLoaded())
            return;

        if (progressDialog == null){
            progressDialog = new AlertDialog.Builder(homeActivity).create();
            progressDialog.setCancelable(false); // if you want user to wait
        }

        progressDialog.show();
        // The content view is set after each show so the progress layout replaces the empty
        // AlertDialog content. Clearing the dim flag leaves the screen behind it undimmed.
        progressDialog.setContentView(LayoutInflater.from(homeActivity).inflate(
                R.layout.progress_dialog_view, null));
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void hideLoading() {
        if (progressDialog != null) {
            // cancel also dismisses the dialog.
            progressDialog.cancel();
        }
    }

    /**
     * type selects both the message and the action. Types 0, 1 and 2 each get their own text, but
     * only 1 (delete all shown rows) and 2 (delete rows with impact_detect not 1) run a deletion.
     */
    public void showDeleteDialog(final int type){
        final AlertDialog dialog = new AlertDialog.Builder(
                homeActivity).create();
        View view = LayoutInflater.from(homeActivity).inflate(
                R.layout.history_delete_dialog, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button cancle= (Button) view.findViewById(R.id.cancle);
        Button yes = (Button) view.findViewById(R.id.delete);
        TextView textView = (TextView)view.findViewById(R.id.textView2);
        switch (type) {
        case 0:
            textView.setText(homeActivity.getResources().getString(R.string.str22_12));
            break;
        case 1:
            textView.setText(homeActivity.getResources().getString(R.string.str22_11));
            break;  
        case 2:
            textView.setText(homeActivity.getResources().getString(R.string.str22_8));
            break;  
        default:
            break;
        }
        
        
        // Shown before setContentView for the same reason as in showManagerDialog.
        dialog.show();
        dialog.setContentView(view);
        
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion runs before the dialog is dismissed. Any type other than 1 or 2
                // only closes the dialog.
                switch (type) {
                case 1:
                    deleteAllSelectedSwings();
                    break;
                case 2:
                    deleteNonImpactSwings();
                    break;
                default:
                    break;
                }
                dialog.dismiss();
            }
        });
    }
}
