/*
 * Loads every club make row matching two type values from the club information content provider.
 * It exposes the make names in sorted order, with their ids at the same indexes. All work happens
 * in the constructor, which closes the cursor before returning.
 */
package com.ixbetia.golfsense.data.models;

import android.database.Cursor;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.util.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SortedMakeIds {
    public final static String TAG = SortedMakeIds.class.getSimpleName();
    private SortedMakeIds(){
    }
    public SortedMakeIds(int type1, int type2){
        this.type1 = type1;
        this.type2 = type2;
        Cursor cursor = AppContext.getInstance().getContentResolver().query(
                DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION,
                "Type_1 = ? and Type_2 = ? ",
                new String[]{String.valueOf(type1), String.valueOf(type2)}, null);
        // If no rows match, the map and both arrays stay null, so the getters return null rather
        // than empty arrays.
        if(cursor.moveToFirst()){
            makeMap = new HashMap();
            do{
                final int make_id = cursor.getInt(cursor.getColumnIndex("Make_ID"));
                final String make_name = cursor.getString(cursor.getColumnIndex("Make_Name"));
                // Keyed by name, so a later row with the same name replaces the earlier id and
                // duplicates collapse to one entry.
                makeMap.put(make_name, make_id);
            }while (cursor.moveToNext());

            Logger.logInfo(TAG, "makeMap size=" + makeMap.size());

            sortedMakeNames = new String[makeMap.size()];
            sortedMakeIds = new Integer[makeMap.size()];
            makeMap.keySet().toArray(sortedMakeNames);
            // Uses String natural order, which is case-sensitive, so uppercase names sort before
            // lowercase ones.
            Arrays.sort(sortedMakeNames);
            for (int i = 0; i < makeMap.size(); ++i){
                // Looks each sorted name back up so that sortedMakeIds[i] is the id for
                // sortedMakeNames[i].
                sortedMakeIds[i] = (Integer) makeMap.get(sortedMakeNames[i]);
            }
        }

        cursor.close();
    }

    public int type1, type2;
    public Map makeMap;
    String[] sortedMakeNames;
    Integer[] sortedMakeIds;

    public String[] getSortedMakeNames(){
        return sortedMakeNames;
    }

    public Integer[] getSortedMakeIds(){
        return sortedMakeIds;
    }
}
