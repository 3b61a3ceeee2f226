/*
 * Shows a single-choice list of the names in KEY_ITEM_NAMES and, on a tap, returns the tapped
 * position to the caller under AddClubInfoActivity.keySelectClubReturn and closes at once.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixbetia.golfsense.R;

import java.util.ArrayList;

public class SelectItemActivity extends BaseListActivity {
	private static final String TAG = SelectItemActivity.class.getSimpleName();
	private ImageView closeButton;

		
	int selectedIndex;

	private String itemNames[];

	private ArrayList items = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_item);
		// Starts at 0, but it is only returned after a tap sets it.
		selectedIndex = 0;

		closeButton = (ImageView) findViewById(R.id.close);
		// Closing this way sets no result, so the caller sees the default RESULT_CANCELED.
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		Intent intent = getIntent();
		itemNames = intent.getStringArrayExtra("KEY_ITEM_NAMES");

		setListAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, itemNames));
		ListView listView = getListView();
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View row, final int pos, long id) {
				// The returned value is the zero-based index into the KEY_ITEM_NAMES array, not
				// the name itself.
				selectedIndex = pos;
				Intent data = new Intent();
				data.putExtra(AddClubInfoActivity.keySelectClubReturn, selectedIndex);
				setResult(RESULT_OK, data);
				finish();
			}

		});

	}


}
