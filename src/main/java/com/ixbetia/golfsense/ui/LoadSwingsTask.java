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

    /**
     * Holds the fragment and mutates its fields directly, both from the background thread and in
     * onPostExecute.
     */
    LoadSwingsTask(PgaClubHistoryFragment pgaclubhistoryfragment)
    {
        super();
        fragment = pgaclubhistoryfragment;
    }

    protected Object doInBackground(Object aobj[])
    {

        return loadSwings((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        refreshList((Void)obj);
    }

    /**
     * Runs on the UI thread. The adapter is created on the first non-empty load and reused after
     * that; an empty result leaves the adapter and its rows as they were.
     */
    protected void refreshList(Void v)
    {
        // The rows built in the background replace the shown ones here, on the UI thread.
        fragment.childItems.clear();
        fragment.childItems.addAll(loadedItems);
        if(fragment.adapter == null)
        {
            if(fragment.swingBeans != null && fragment.swingBeans.size() > 0)
            {
                fragment.adapter = new HistoryAdapter(fragment.homeActivity, fragment.childItems, 0);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.swingBeans.size();
            }
        } else
        if(fragment.swingBeans != null && fragment.swingBeans.size() > 0)
        {
            fragment.adapter.setItems(fragment.childItems);
            fragment.adapter.notifyDataSetChanged();
            fragment.swingBeans.size();
        }
    }

    /**
     * Builds a parameterised filter on user, year, month and day, groups the result by club short
     * name, and flattens the groups into childItems.
     */
    protected Void loadSwings(String as[])
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("user_id");
        stringbuilder.append(" = ? ");
        stringbuilder.append(" AND ");
        stringbuilder.append("year");
        stringbuilder.append(" = ? ");
        stringbuilder.append(" AND ");
        stringbuilder.append("month");
        stringbuilder.append(" = ? ");
        stringbuilder.append(" AND ");
        stringbuilder.append("day");
        stringbuilder.append(" = ? ");
        String as1[] = (new String[] {
                fragment.userId, Integer.toString(fragment.year), Integer.toString(fragment.month), Integer.toString(fragment.day)
        });
        // For user "1" the query also filters on hand, which adds a fifth placeholder, so the
        // argument array must grow to five values to match.
        if(fragment.userId.equals("1"))
        {
            stringbuilder.append(" AND ");
            stringbuilder.append("hand");
            stringbuilder.append(" = ? ");
            // Uses the current user's right_handed flag unless there is no current user or its id
            // is 1, in which case hand 0 is used.
            if(GlobalVar.getInstance().getCurrentUser() != null
                    && !Long.toString(GlobalVar.getInstance().getCurrentUser().get__id()).equals("1"))
                as1 = (new String[] {
                    fragment.userId, Integer.toString(fragment.year), Integer.toString(fragment.month), Integer.toString(fragment.day), Integer.toString(GlobalVar.getInstance().getCurrentUser().getRight_handed())
                });
            else
                as1 = new String[] {
                    fragment.userId, Integer.toString(fragment.year), Integer.toString(fragment.month), Integer.toString(fragment.day), Integer.toString(0)
                };
        }
        // Clear the grouping state first, because the same lists are refilled on every load.
        fragment.clubKeys.clear();
        fragment.swingsByClub.clear();
        String s2 = stringbuilder.toString();
        // Sorting by both club types keeps swings of one club next to each other; clubKeys keeps
        // the order in which each club is first seen.
        fragment.swingBeans = DatabaseManager.getInstance().querySwings(s2, as1, "club_type_1 ASC , club_type_2 ASC ");
        // Logs size() before the null check below, so a null result throws here.
        Logger.logInfo(PgaClubHistoryFragment.TAG, (new StringBuilder("swingbeans size=")).append(fragment.swingBeans.size()).toString());
        float s = 0.0F;
        if(fragment.swingBeans != null && fragment.swingBeans.size() > 0)
        {
            for(int i = 0; i < fragment.swingBeans.size(); i++)
            {
                s += ((ZGSwingsBean)fragment.swingBeans.get(i)).getScore();
                String keyss = ClubSubTypeManager.getInstance().getSubTypeShortName(((ZGSwingsBean)fragment.swingBeans.get(i)).getClub_type_1(), ((ZGSwingsBean)fragment.swingBeans.get(i)).getClub_type_2());
                if(fragment.swingsByClub.containsKey(keyss))
                {
                    ((List)fragment.swingsByClub.get(keyss)).add((ZGSwingsBean)fragment.swingBeans.get(i));
                } else
                {
                    fragment.clubKeys.add( keyss);
                    fragment.currentGroupSwings = new ArrayList();
                    fragment.currentGroupSwings.add((ZGSwingsBean)fragment.swingBeans.get(i));
                    fragment.swingsByClub.put( keyss, fragment.currentGroupSwings);
                }
            }
            // Float sum divided by count, then truncated; for example scores 70, 75 and 76 give
            // 221 / 3 = 73.67, stored as 73.
            fragment.averageScore = (int)(s / (float)fragment.swingBeans.size());
        } else
        {
            fragment.averageScore = -1;
        }
        loadedItems = new ArrayList();
        int i2 = 0;
        while( i2 < fragment.clubKeys.size() )
        {
            String s2a = (String)fragment.clubKeys.get(i2);
            List groupSwings = (List)fragment.swingsByClub.get(s2a);
            // Each group yields one row per swing, and every row carries the group's name and size
            // so the sticky header can show them.
            for(int j = 0; j < groupSwings.size(); j++)
            {
                HistoryGroupChildData historygroupchilddata = new HistoryGroupChildData();
                historygroupchilddata.setClubName( s2a);
                historygroupchilddata.setClubSize(groupSwings.size());
                historygroupchilddata.setZgSwingsBean((ZGSwingsBean)groupSwings.get(j));
                loadedItems.add(historygroupchilddata);
            }

            i2++;
       }

        return null;
    }

    final PgaClubHistoryFragment fragment;
    List loadedItems;
}
