/*
 * Lists clubs by the names and tick flags the caller passes, and opens the club-detail editor for
 * the one tapped. The tap handler turns the list position into an index into the flags array. It
 * uses that index both to fetch the bean from AddIronSetActivity's club list and as the real index
 * passed to the editor, so that list and the flags must share indexing.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.util.Logger;

public class SelectEditManuallyClubActivityForAdd extends ListActivity {

	static final String TAG = SelectEditManuallyClubActivityForAdd.class.getSimpleName();

	private String itemNames[];

	boolean selected[];

	private TextView saveButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_club_in_set);

		Intent intent = getIntent();
		// Both extras must be present, because the log line below reads their lengths.
		selected = intent.getBooleanArrayExtra("KEY_SELECTED");

		itemNames = intent.getStringArrayExtra("KEY_ITEM_NAMES");

		Logger.logInfo(TAG, "created selected=" + selected.length + " ; item names = " + itemNames.length);

		saveButton = (TextView) findViewById(R.id.club_in_set_save);
		saveButton.setVisibility(View.GONE);
		setListAdapter(new CheckableItemAdapter(this, itemNames, selected));
		ListView listView = getListView();
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View row, final int pos, long id) {
				Logger.logInfo(TAG, "onItemClick pos=" + pos + " id=" + id);

				// map the list position among selected clubs to the index among all clubs
				int realIndex = 0;
				int curSel = 0;
				// Example: with flags false, true, false, true and pos 1, the loop counts index 1
				// without stopping, then stops at index 3. If no ticked entry matches pos,
				// realIndex stays 0.
				for (int i = 0; i < selected.length; i++) {
					if (curSel == pos && selected[i]) {
						realIndex = i;
						break;
					} else {
						if (selected[i]) {
							curSel++;
						}
					}
				}

				// The bean comes from a static list held by AddIronSetActivity, not from this
				// screen's extras.
				ZGClubsBean bean = (ZGClubsBean) AddIronSetActivity.getClubBeans().get(realIndex);
				Intent intent = new Intent(SelectEditManuallyClubActivityForAdd.this,
						AddClubInfoActivity.class);
				intent.setAction("ACTION_EDIT_MANUALLY");
				intent.putExtra(AddClubInfoActivity.keyClubType1, bean.getType1());
				intent.putExtra(AddClubInfoActivity.keyClubType2, bean.getType2());
				intent.putExtra(AddClubInfoActivity.keyRealIndex, realIndex);
				// Request code 1 is used here, but onActivityResult does nothing for any request
				// code beyond the super call.
				startActivityForResult(intent, 1);

			}

		});

	}

}
