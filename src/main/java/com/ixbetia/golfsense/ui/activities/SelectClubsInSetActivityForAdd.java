/*
 * Shows a checklist of club names from the intent and returns the edited selection flags. Initial
 * flags come from KEY_SELECTED and names from KEY_ITEM_NAMES, one flag per name. Tapping a row
 * toggles its flag and its check icon, but once exactly one item is checked it cannot be
 * unchecked. Save returns the flag array under AddIronSetActivity.clubsInSetKey with RESULT_OK.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.Logger;

import java.util.HashMap;

public class SelectClubsInSetActivityForAdd extends ListActivity {

    final static String TAG = SelectClubsInSetActivityForAdd.class.getSimpleName();
    private HashMap itemLookup = null;
    String[] itemNames;
    private TextView saveButton;
    boolean[] selectedFlags;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_club_in_set);

        Intent intent = getIntent();
        // Both extras must be present and of equal length: the log line below dereferences them,
        // and taps index the flags by row position.
        selectedFlags = intent.getBooleanArrayExtra("KEY_SELECTED");
        itemNames = intent.getStringArrayExtra("KEY_ITEM_NAMES");
        // Arrays print their type and hash code rather than their contents here.
        Logger.logInfo(TAG, "created selected=" + selectedFlags.toString() + " ; item names = " + itemNames.toString());

        saveButton = (TextView) findViewById(R.id.club_in_set_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The same flag array edited by taps is returned. Leaving without save sends no
                // data back.
                intent.putExtra(AddIronSetActivity.clubsInSetKey, selectedFlags);
                setResult(RESULT_OK, intent);
                Logger.logInfo(TAG, "result selected=" + selectedFlags + " ; item names = "
                        + itemNames);
                finish();
            }
        });

        ListAdapter adapter = new CheckableClubAdapter(this, itemNames, selectedFlags);
        setListAdapter(adapter);
        ListView list = getListView();
        list.setItemsCanFocus(false);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logInfo(TAG, "onItemClick pos=" + position + " id=" + id);

                // Example with flags [true,false,false]: tapping row 0 is ignored because it is
                // the only selection, and tapping row 1 gives [true,true,false]. After that, row 0
                // can be cleared, leaving [false,true,false]. With no flags set at start, any tap
                // selects.
                if (!isSingleSelection() || selectedFlags[position] == false) {
                    // The icon on the tapped row view is switched directly so the change shows at
                    // once.
                    View icon = view.findViewById(R.id.icon);
                    if (selectedFlags[position]) {
                        icon.setVisibility(View.INVISIBLE);
                    } else {
                        icon.setVisibility(View.VISIBLE);
                    }
                    selectedFlags[position] = !selectedFlags[position];
                }
            }
        });
    }

    /**
     * Counts the set flags and reports true only when exactly one is set.
     */
    protected boolean isSingleSelection() {
        int count = 0;
        for (boolean flag : selectedFlags) {
            if (flag) {
                count++;
            }
        }
        return count == 1;
    }
}
