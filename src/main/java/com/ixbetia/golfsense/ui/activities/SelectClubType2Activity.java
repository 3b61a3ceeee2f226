/*
 * Lists the sub-types of one main club type and opens AddClubInfoActivity for the chosen one. The
 * main type id arrives in the KEY_CLUB_TYPE_1 extra and selects a nested map from the sub-type
 * name map. Its keys, sorted ascending, give the row ids, and ClubSubTypeManager supplies the
 * names. An OK result from the add screen is passed back and closes this screen.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class SelectClubType2Activity extends BaseListActivity {

    final static String TAG = SelectClubType2Activity.class.getSimpleName();
    private HashMap typeMap;
    private HashMap allClubTypes = null;
    private ArrayList clubSetList = null;
    ArrayList clubTypeIds;
    private ArrayList clubTypeNames;
    int clubType1;
    private ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item);
        // Defaults to -1 when the extra is missing. Unless the map has an entry for that key,
        // typeMap below is null and reading its keySet throws, so callers must pass a known type.
        clubType1 = getIntent().getIntExtra("KEY_CLUB_TYPE_1", -1);

        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        allClubTypes = ClubSubTypeManager.getInstance().getSubTypeNameMap();
        // Each value of the sub-type map is itself a map keyed by sub-type id for one main type.
        typeMap = (HashMap) allClubTypes.get(clubType1);
        clubTypeIds = new ArrayList();
        for (int i : (Set<Integer>) typeMap.keySet()) {
            clubTypeIds.add(i);
        }
        // Sorting gives a stable row order, and names are added in the same order, so row position
        // indexes both lists.
        Collections.sort(clubTypeIds);
        clubTypeNames = new ArrayList();
        for (int i : (ArrayList<Integer>) clubTypeIds) {
            String name = ClubSubTypeManager.getInstance().getSubTypeName1(clubType1, i);
            clubTypeNames.add(name);
        }
        ListAdapter adapter = new TextListAdapter(this, clubTypeIds, clubTypeNames);
        setListAdapter(adapter);
        ListView list = getListView();
        list.setItemsCanFocus(false);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logInfo(TAG, "onItemClick pos=" + position + " id=" + id);

                Intent intent = new Intent(SelectClubType2Activity.this, AddClubInfoActivity.class);
                intent.putExtra(AddClubInfoActivity.keyClubType1, clubType1);
                // Sends the main type from the intent and the sub-type id of the tapped row.
                intent.putExtra(AddClubInfoActivity.keyClubType2, (Serializable) clubTypeIds.get(position));
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * An OK from AddClubInfoActivity finishes this screen with OK, which in turn closes
     * SelectClubType1Activity when it launched this one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
            case 2:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
