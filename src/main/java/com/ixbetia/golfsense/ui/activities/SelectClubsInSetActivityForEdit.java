/*
 * Builds the checklist of clubs that a maker's model offers in two club categories, lets the user
 * tick which belong to the set, and returns the ticks as encoded integers. onCreate queries a
 * default club for every sub-type key of categories 4 and 5. It copies each one into a bean
 * stamped with the compare user, set 1, and the maker and model, then sorts the beans and derives
 * display names and initial ticks from them. The selectedItems array, indexed like the sorted
 * clubBeans, is toggled by row clicks and read by the save button to build the result.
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
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class SelectClubsInSetActivityForEdit extends ListActivity {

	static final String TAG = SelectClubsInSetActivityForEdit.class.getSimpleName();

	private ArrayList clubs;

	private String itemNames[];

	boolean selectedItems[];

	private TextView saveButton;

	private int makerId, modelId;

	private int selectedTypes[];
	/**
	 * Category values passed as type1 to the sub-type name map and to the default-club query.
	 */
	private final int typeOne = 4;
	private final int typeTwo = 5;
	private final int zeroValue = 0;
	private final int oneValue = 1;
	/**
	 * Clubs shown in the list, in sorted order once onCreate has run; list positions,
	 * selectedItems and itemNames all index into it.
	 */
	ArrayList clubBeans = new ArrayList();
	private HashMap typeMap = null;

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_club_in_set);

		Intent intent = getIntent();
		makerId = intent.getIntExtra("KEY_MAKE_ID", -1);
		modelId = intent.getIntExtra("KEY_MODEL_ID", -1);
		selectedTypes = intent.getIntArrayExtra("KEY_SELECTED_TYPES");

		clubs = (ArrayList) intent.getSerializableExtra("KEY_CLUBS");

		typeMap = ClubSubTypeManager.getInstance().getSubTypeNameMap();

		// Each inner map's keys are the sub-type values of one category; only the keys are used
		// here.
		HashMap typeOneMap = (HashMap) ClubSubTypeManager.getInstance().getSubTypeNameMap().get(typeOne);
		HashMap typeTwoMap = (HashMap) ClubSubTypeManager.getInstance().getSubTypeNameMap().get(typeTwo);
		clubBeans.clear();

		Set<Integer> keys = typeOneMap.keySet();
		// Inside this loop the name typeTwo refers to the sub-type key, not the field, so the
		// query receives category 4 with that sub-type.
		for (Integer typeTwo : keys) {
			ZGClubsBean defaultBean = DatabaseManager.getInstance().queryDefaultClubBeanByModel(typeOne, typeTwo,
					makerId, modelId);
			// Sub-types with no default club for this maker and model are left out of the list.
			if (defaultBean != null) {
				// A copy is stamped rather than the queried bean, and set_id is always 1 here.
				ZGClubsBean bean = new ZGClubsBean(defaultBean);
				bean.setUser_id(GlobalVar.getInstance().getCompareUser().get__id());
				bean.setType1(typeOne);
				bean.setType2(typeTwo);
				bean.setSet_id(1);
				bean.setMaker_id(makerId);
				bean.setModel_id(modelId);
				clubBeans.add(bean);
			}
		}

		keys = typeTwoMap.keySet();
		for (Integer subType : keys) {
			ZGClubsBean defaultBean = DatabaseManager.getInstance().queryDefaultClubBeanByModel(typeTwo, subType,
					makerId, modelId);
			if (defaultBean != null) {
				ZGClubsBean bean = new ZGClubsBean(defaultBean);
				bean.setUser_id(GlobalVar.getInstance().getCompareUser().get__id());
				bean.setType1(typeTwo);
				bean.setType2(subType);
				bean.setSet_id(1);
				bean.setMaker_id(makerId);
				bean.setModel_id(modelId);
				clubBeans.add(bean);
			}
		}

		// Relies on ZGClubsBean's natural ordering; the sorted order becomes both the list order
		// and the order of the returned types.
		Collections.sort(clubBeans);

		// Both arrays are sized after sorting, so index i of each matches clubBeans entry i.
		selectedItems = new boolean[clubBeans.size()];
		itemNames = new String[clubBeans.size()];

		for (int i = 0; i < clubBeans.size(); i++) {
			ZGClubsBean bean = (ZGClubsBean) clubBeans.get(i);
			itemNames[i] = ClubSubTypeManager.getInstance()
					.getSubTypeName1(bean.getType1(), bean.getType2());

			// A club starts ticked when its encoded pair appears in the caller's
			// KEY_SELECTED_TYPES array.
			selectedItems[i] = containsType(selectedTypes, bean.getType1(), bean.getType2());
		}

		saveButton = (TextView) findViewById(R.id.club_in_set_save);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result holds only ticked clubs, packed in list order: with ticks at
				// positions 0 and 2, those clubs fill result slots 0 and 1.
				int selectedTypes[] = new int[countSelected()];
				int selectedIndex = 0;
				for (int i = 0; i < clubBeans.size(); i++) {
					ZGClubsBean bean = (ZGClubsBean) clubBeans.get(i);
					if (selectedItems[i]) {
						// This is the same encoding that containsType checks; for example, type1 5
						// and type2 3 give 503.
						selectedTypes[selectedIndex] = bean.getType1() * 100
								+ bean.getType2();
						Logger.logInfo(TAG, "index=" + selectedIndex
								+ ", real index= " + i + ", type1,type2="
								+ bean.getType1() + "," + bean.getType2()
								+ ", return=" + selectedTypes[selectedIndex]);
						selectedIndex++;
					}
				}
				Intent data = new Intent();
				data.putExtra("KEY_RETURN_SELECTED_TYPES", selectedTypes);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});

		setListAdapter(new CheckableClubAdapter(this, itemNames, selectedItems));
		ListView listView = getListView();
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View row, final int pos, long id) {
				Logger.logInfo(TAG, "onItemClick pos=" + pos + " id=" + id);
				// the last selected item cannot be deselected
				if (hasSingleSelection() && selectedItems[pos]) {
					return;
				}

				// The tick icon is flipped before the flag, using the flag's old value: a ticked
				// row hides its icon and an unticked row shows it.
				View iv = row.findViewById(R.id.icon);
				if (selectedItems[pos]) {
					iv.setVisibility(View.INVISIBLE);
				} else {
					iv.setVisibility(View.VISIBLE);

				}
				selectedItems[pos] = !selectedItems[pos];
			}

		});

	}

	protected int countSelected() {
		int count = 0;
		for (boolean b : selectedItems) {
			if (b) {
				count++;
			}
		}
		return count;
	}

	// types are encoded as type1 * 100 + type2
	private boolean containsType(int types[], int type1, int type2) {
		boolean contains = false;
		// Example: type1 4 and type2 12 give 412; pairs stay distinct only while type2 is below
		// 100.
		int target = type1 * 100 + type2;
		for (int type : types) {
			if (target == type) {
				contains = true;
				break;
			}
		}

		return contains;
	}

	/**
	 * True only when exactly one club is ticked; with zero, two or more ticked clubs it is false.
	 */
	protected boolean hasSingleSelection() {
		int count = 0;
		for (boolean b : selectedItems) {
			if (b) {
				count++;
			}
		}
		return count == 1;
	}

}
