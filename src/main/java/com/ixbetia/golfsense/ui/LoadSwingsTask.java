/*
 * Loads one day's swings for PgaClubHistoryFragment. doInBackground queries the swings that match
 * the fragment's user, year, month and day, groups them by club short name into the fragment's
 * clubKeys and swingsByClub, computes the average score and builds flat rows in loadedItems.
 * onPostExecute then runs on the UI thread and copies loadedItems into the fragment's childItems,
 * creating or refreshing the adapter. The task reads and writes the fragment's fields directly, so
 * the fragment's user and date fields must be set before the task is executed.
 */
package com.ixbetia.golfsense.ui;

import android.os.AsyncTask;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.HistoryGroupChildData;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.util.ArrayList;
import java.util.List;

class LoadSwingsTask extends AsyncTask
{

    LoadSwingsTask(PgaClubHistoryFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    protected Object doInBackground(Object params[])
    {

        // The query is built from the fragment's fields, not from params.
        return loadSwings((String[])params);
    }

    protected void onPostExecute(Object result)
    {
        // The Void result is always null; loadSwings hands its data back through loadedItems
        // instead.
        refreshList((Void)result);
    }

    protected void refreshList(Void v)
    {
        // The rows built in the background replace the shown ones here, on the UI thread.
        fragment.childItems.clear();
        fragment.childItems.addAll(loadedItems);
        // The adapter is created only when the query found swings; with no swings and no adapter
        // yet, the list stays without one.
        if(fragment.adapter == null)
        {
            if(fragment.swingBeans != null && fragment.swingBeans.size() > 0)
            {
                fragment.adapter = new HistoryAdapter(fragment.homeActivity, fragment.childItems, 0);
                fragment.listView.setAdapter(fragment.adapter);
            }
        } else
        if(fragment.swingBeans != null && fragment.swingBeans.size() > 0)
        {
            fragment.adapter.setItems(fragment.childItems);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    protected Void loadSwings(String params[])
    {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("user_id");
        selectionBuilder.append(" = ? ");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("year");
        selectionBuilder.append(" = ? ");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("month");
        selectionBuilder.append(" = ? ");
        selectionBuilder.append(" AND ");
        selectionBuilder.append("day");
        selectionBuilder.append(" = ? ");
        String selectionArgs[] = (new String[] {
                fragment.userId, Integer.toString(fragment.year), Integer.toString(fragment.month), Integer.toString(fragment.day)
        });
        // For user "1", a hand filter is added. Its value is the signed-in user's right_handed
        // flag when the signed-in user's id is not "1", and 0 otherwise, including when no user is
        // signed in.
        if(fragment.userId.equals("1"))
        {
            selectionBuilder.append(" AND ");
            selectionBuilder.append("hand");
            selectionBuilder.append(" = ? ");
            if(GlobalVar.getInstance().getCurrentUser() != null
                    && !Long.toString(GlobalVar.getInstance().getCurrentUser().get__id()).equals("1"))
                selectionArgs = (new String[] {
                    fragment.userId, Integer.toString(fragment.year), Integer.toString(fragment.month), Integer.toString(fragment.day), Integer.toString(GlobalVar.getInstance().getCurrentUser().getRight_handed())
                });
            else
                selectionArgs = new String[] {
                    fragment.userId, Integer.toString(fragment.year), Integer.toString(fragment.month), Integer.toString(fragment.day), Integer.toString(0)
                };
        }
        // The grouping state is cleared before the query and rebuilt below.
        fragment.clubKeys.clear();
        fragment.swingsByClub.clear();
        String selection = selectionBuilder.toString();
        // Sorted by club_type_1 then club_type_2, so clubKeys comes out in first-seen order of
        // that sort.
        fragment.swingBeans = DatabaseManager.getInstance().querySwings(selection, selectionArgs, "club_type_1 ASC , club_type_2 ASC ");
        Logger.logInfo(PgaClubHistoryFragment.TAG, (new StringBuilder("swingbeans size=")).append(fragment.swingBeans.size()).toString());
        float scoreSum = 0.0F;
        if(fragment.swingBeans != null && fragment.swingBeans.size() > 0)
        {
            for(int i = 0; i < fragment.swingBeans.size(); i++)
            {
                scoreSum += ((ZGSwingsBean)fragment.swingBeans.get(i)).getScore();
                String clubKey = ClubSubTypeManager.getInstance().getSubTypeShortName(((ZGSwingsBean)fragment.swingBeans.get(i)).getClub_type_1(), ((ZGSwingsBean)fragment.swingBeans.get(i)).getClub_type_2());
                if(fragment.swingsByClub.containsKey(clubKey))
                {
                    ((List)fragment.swingsByClub.get(clubKey)).add((ZGSwingsBean)fragment.swingBeans.get(i));
                } else
                {
                    fragment.clubKeys.add( clubKey);
                    fragment.currentGroupSwings = new ArrayList();
                    fragment.currentGroupSwings.add((ZGSwingsBean)fragment.swingBeans.get(i));
                    fragment.swingsByClub.put( clubKey, fragment.currentGroupSwings);
                }
            }
            // The day's average is truncated: scores 60 and 65 sum to 125, and 125 / 2 = 62.5
            // gives 62.
            fragment.averageScore = (int)(scoreSum / (float)fragment.swingBeans.size());
        } else
        {
            // -1 marks a day with no swings.
            fragment.averageScore = -1;
        }
        // Rows are built club by club in clubKeys order, and each row holds its club name and that
        // club's swing count.
        loadedItems = new ArrayList();
        int groupIndex = 0;
        while( groupIndex < fragment.clubKeys.size() )
        {
            String clubName = (String)fragment.clubKeys.get(groupIndex);
            List groupSwings = (List)fragment.swingsByClub.get(clubName);
            for(int j = 0; j < groupSwings.size(); j++)
            {
                HistoryGroupChildData childData = new HistoryGroupChildData();
                childData.setClubName( clubName);
                childData.setClubSize(groupSwings.size());
                childData.setZgSwingsBean((ZGSwingsBean)groupSwings.get(j));
                loadedItems.add(childData);
            }

            groupIndex++;
       }

        return null;
    }

    final PgaClubHistoryFragment fragment;
    /**
     * Written in the background by loadSwings and read in onPostExecute; it stays null until
     * loadSwings has run.
     */
    List loadedItems;
}
