/*
 * Lets the user pick one club from a passed list and edit it on a separate screen, keeping the
 * edits in the clubs list. Tapping a row sends that club, its types and its position to
 * AddClubInfoActivityForEditManu. The result replaces the club at the returned position, and
 * pressing back hands the whole, possibly changed, list back to the caller.
 */
package com.ixbetia.golfsense.ui.activities;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectEditManuallyClubActivityForEdit extends ListActivity {

	static final String TAG = SelectEditManuallyClubActivityForEdit.class.getSimpleName();

	/**
	 * Holds the clubs in display order; row positions index it directly, and edited beans are
	 * written back into it.
	 */
	ArrayList clubs;

	private TextView saveButton;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// The position sent out under realIndexKey comes back here and picks which entry
				// to replace; only request code 1 is handled.
				int realIndex = data.getIntExtra(AddClubInfoActivityForEditManu.realIndexKey, -1);
				clubs.set(realIndex,
						(ZGClubsBean) data.getSerializableExtra(AddClubInfoActivityForEditManu.clubKey));
				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_club_in_set);
		Intent intent = getIntent();
		clubs = (ArrayList) intent.getSerializableExtra("KEY_CLUBS");

		String itemNames[] = new String[clubs.size()];

		for (int i = 0; i < clubs.size(); i++) {
			ZGClubsBean bean = (ZGClubsBean) clubs.get(i);
			itemNames[i] = ClubSubTypeManager.getInstance()
					.getSubTypeName1(bean.getType1(), bean.getType2());
		}

		saveButton = (TextView) findViewById(R.id.club_in_set_save);
		saveButton.setVisibility(View.GONE);
		// The labels are computed once here; onActivityResult updates clubs but not this label
		// list.
		setListAdapter(new TextListAdapter(this, null, new ArrayList(Arrays.asList(itemNames))));
		ListView listView = getListView();
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View row, final int pos, long id) {
				Logger.logInfo(TAG, "onItemClick pos=" + pos + " id=" + id);

				ZGClubsBean bean = (ZGClubsBean) clubs.get(pos);
				Intent intent = new Intent(SelectEditManuallyClubActivityForEdit.this,
						AddClubInfoActivityForEditManu.class);
				intent.setAction("ACTION_EDIT_MANUALLY");
				intent.putExtra(AddClubInfoActivityForEditManu.clubType1Key, bean.getType1());
				intent.putExtra(AddClubInfoActivityForEditManu.clubType2Key, bean.getType2());

				// The row position doubles as the index into clubs because the labels were built
				// in the same order.
				intent.putExtra(AddClubInfoActivityForEditManu.realIndexKey, pos);
				intent.putExtra(AddClubInfoActivityForEditManu.clubKey, bean);
				startActivityForResult(intent, 1);

			}

		});

	}

	@Override
	public void onBackPressed() {
		// setResult must run before super.onBackPressed finishes the activity, otherwise the
		// caller would not receive the list.
		Intent intent = new Intent();
		intent.putExtra("KEY_CLUBS", clubs);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

}
