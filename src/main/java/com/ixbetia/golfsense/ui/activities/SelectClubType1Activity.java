/*
 * Lists the main club types and routes the user to the screen that adds a club of the chosen kind.
 * Type ids are the keys of the sub-type name map, sorted ascending, with display names from
 * ClubTypeManager. With action ACTION_LIST_WITH_IRON an extra iron-set row is placed second. A tap
 * opens AddClubInfoActivity, AddIronSetActivity or SelectClubType2Activity, and an OK result from
 * any of them closes this screen with OK too.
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
import com.ixbetia.golfsense.util.ClubTypeManager;
import com.ixbetia.golfsense.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class SelectClubType1Activity extends BaseListActivity {

    final static String TAG = SelectClubType1Activity.class.getSimpleName();
    private HashMap clubTypeMap = null;
    private ArrayList clubList = null;
    ArrayList clubTypeIds;
    private ArrayList clubTypeNames;
    boolean listWithIron;
    private int position;
    private ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item);
        String action = getIntent().getAction();
        // Any other action, or none, builds the plain list without the iron-set row.
        listWithIron = action != null && action.equals("ACTION_LIST_WITH_IRON");
        position = 0;
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clubTypeMap = ClubSubTypeManager.getInstance().getSubTypeNameMap();
        clubTypeIds = new ArrayList();
        // Keys are unboxed to int and copied out because HashMap iteration order is unspecified.
        for (int i : (Set<Integer>) clubTypeMap.keySet()) {
            clubTypeIds.add(i);
        }
        // Sorting fixes which id sits at each list position. The names list below is built in the
        // same order, so both lists share indices.
        Collections.sort(clubTypeIds);
        clubTypeNames = new ArrayList();
        for (int i : (ArrayList<Integer>) clubTypeIds) {
            String name = ClubTypeManager.getInstance().getTypeName(i);
            clubTypeNames.add(name);
        }
        if (listWithIron) {
            // A -1 placeholder keeps ids aligned with names. For example, ids [1,2,3] become
            // [1,-1,2,3], so clubTypeIds.get(position) still matches the tapped row.
            clubTypeIds.add(1, -1);
            clubTypeNames.add(1, getResources().getString(R.string.str0_102));
        }
        ListAdapter adapter = new IconTextAdapter(this, clubTypeNames, listWithIron);
        setListAdapter(adapter);
        ListView list = getListView();
        list.setItemsCanFocus(false);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logInfo(TAG, "onItemClick pos=" + position + " id=" + id);
                // Position 1 is handled on its own in this mode, so the -1 placeholder is never
                // sent to SelectClubType2Activity.
                if (listWithIron) {
                    // The row at position 0 always opens AddClubInfoActivity with type 1 and
                    // sub-type 1, whatever id was sorted there.
                    if (position == 0) {
                        Intent intent = new Intent(SelectClubType1Activity.this, AddClubInfoActivity.class);
                        intent.putExtra(AddClubInfoActivity.keyClubType1, 1);
                        intent.putExtra(AddClubInfoActivity.keyClubType2, 1);
                        startActivityForResult(intent, 0);
                    } else if (position == 1) {
                        Intent intent = new Intent(SelectClubType1Activity.this, AddIronSetActivity.class);
                        startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(SelectClubType1Activity.this, SelectClubType2Activity.class);

                        // The raw list holds Integer objects, and the cast selects the
                        // Serializable overload of putExtra. SelectClubType2Activity still reads
                        // the value with getIntExtra.
                        intent.putExtra("KEY_CLUB_TYPE_1", (Serializable) clubTypeIds.get(position));
                        startActivityForResult(intent, 2);
                    }
                } else {
                    if (position == 0) {
                        Intent intent = new Intent(SelectClubType1Activity.this, AddClubInfoActivity.class);
                        intent.putExtra(AddClubInfoActivity.keyClubType1, 1);
                        intent.putExtra(AddClubInfoActivity.keyClubType2, 1);
                        startActivityForResult(intent, 0);
                    } else {
                        Intent intent = new Intent(SelectClubType1Activity.this, SelectClubType2Activity.class);

                        intent.putExtra("KEY_CLUB_TYPE_1", (Serializable) clubTypeIds.get(position));
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });
    }

    /**
     * Request codes 0, 1 and 2 match the three launches above. Only RESULT_OK closes this list,
     * with no result data passed on; a cancel leaves the list open for another pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
            case 1:
            case 2:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
