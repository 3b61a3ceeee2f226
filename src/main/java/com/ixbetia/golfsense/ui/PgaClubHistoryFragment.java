/*
 * Fragment hosted by HomeActivity that shows a sticky-header list and reloads the selected user's
 * swings each time it resumes. onAttach stores the activity and onViewCreated finds the list view.
 * onResume reads the selected user id, resets swingBeans and starts LoadSwingsTask with this
 * fragment, then calls onDataReady.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.activities.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PgaClubHistoryFragment extends Fragment implements StickyListHeadersListView.OnHeaderClickListener
{
    static final String TAG = HistoryClubFragment.class.getSimpleName();
    StickyListHeadersListView listView;
    HistoryAdapter adapter;
    HomeActivity homeActivity;
    List swingBeans;

    String userId;
    int year = 2013;
    int month = 7;
    int day = 7;

    List clubKeys;
    Map swingsByClub;
    List currentGroupSwings;
    List childItems;
    int averageScore = -1;


    public PgaClubHistoryFragment()
    {
        clubKeys = new ArrayList();
        swingsByClub = new HashMap();
        childItems = new ArrayList();
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast requires the host to be a HomeActivity; any other host throws
        // ClassCastException here.
        homeActivity = (HomeActivity)activity;

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so the inflater does not apply the root element's layout_
        // attributes.
        return inflater.inflate(R.layout.history_pga_club_fragment, null);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public void onResume()
    {
        super.onResume();
        // onDataReady runs as soon as loadSwings returns, whatever LoadSwingsTask has finished by
        // then.
        refreshData();
        onDataReady();
    }

    public void initViews()
    {
        // Looks the list up through getView() rather than the view passed to onViewCreated, so it only
        // works once that lookup can reach the inflated layout.
        listView = (StickyListHeadersListView)getView().findViewById(R.id.history_club_list_View);
    }

    public void refreshData()
    {
        userId = homeActivity.getSelectedUserId();
        // A fresh list on every refresh, so rows from an earlier user or an earlier resume are not
        // carried over.
        swingBeans = new ArrayList();
        loadSwings();
    }

    public void onDataReady()
    {

    }

    public void loadSwings()
    {

        (new LoadSwingsTask(this)).execute(new String[0]);
    }



    public void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition, long headerId, boolean currentlySticky)
    {

    }
}
