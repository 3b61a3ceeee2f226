/*
 * Registration step that shows the fields of the shared RegisterActivity.currentUser on three
 * wheels, two radio groups and a check box, and writes them back to that same object.
 * onViewCreated fills the widgets from the user. Any click first copies every widget back with
 * saveDetails and then moves on: the grip field to the activity's finish fragment with its save
 * button, Next to the club list. Wheels are indexed from their minimum, so each value maps to item
 * = value minus minimum and back.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.ui.wheel.WheelView;

/**
 * Registration step 2, personal details: height, birth year, gender, handedness, units,
 * handicap and grip of RegisterActivity.currentUser. Grip opens GripSettingFragment; Next goes on
 * to the clubs step.
 */
public class RegDetailFragment extends Fragment implements View.OnClickListener {
	/**
	 * Inclusive bounds handed to the wheel adapters; the handicap wheel starts at 0, so its item
	 * equals its value.
	 */
	static final int MIN_HEIGHT = 100, MAX_HEIGHT = 230;
	public static final int MIN_YEAR = 1920, MAX_YEAR = 2015;
	static final int MAX_HANDICAP = 50;

	private RegisterActivity activity;
	private WheelView heightWheel, yearWheel, handicapWheel;
	private RadioGroup genderGroup, unitGroup;
	private CheckBox rightHandedBox;
	private TextView gripText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (RegisterActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No parent is passed, so layout attributes on the XML root are not applied.
		return inflater.inflate(R.layout.fragment_reg_step2, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ZGUsersBean user = RegisterActivity.currentUser;
		heightWheel = (WheelView) view.findViewById(R.id.reg_detail_height);
		heightWheel.setViewAdapter(new ClubWheelTextAdapter(this, activity, MIN_HEIGHT, MAX_HEIGHT, 16));
		// Height is rounded to whole units: 175.6 becomes 176, shown as item 76, and is saved back
		// as 176.
		heightWheel.setCurrentItem((int) Math.round(user.getHeight()) - MIN_HEIGHT);
		yearWheel = (WheelView) view.findViewById(R.id.reg_detail_birth_year);
		yearWheel.setViewAdapter(new ClubWheelTextAdapter(this, activity, MIN_YEAR, MAX_YEAR, 16));
		// The age field holds a birth year: 1985 is item 65 on the MIN_YEAR to MAX_YEAR wheel.
		yearWheel.setCurrentItem(user.getAge() - MIN_YEAR);
		handicapWheel = (WheelView) view.findViewById(R.id.reg_detail_handicap);
		handicapWheel.setViewAdapter(new ClubWheelTextAdapter(this, activity, 0, MAX_HANDICAP, 16));
		handicapWheel.setCurrentItem(user.getHandindex1());
		genderGroup = (RadioGroup) view.findViewById(R.id.reg_detail_gender);
		// Code 1 means female, metric and right-handed in turn; any other value shows the other
		// choice and is saved back as 0.
		genderGroup.check(user.getGender() == 1 ? R.id.reg_detail_female : R.id.reg_detail_male);
		unitGroup = (RadioGroup) view.findViewById(R.id.reg_detail_unit);
		unitGroup.check(user.getUnit() == 1 ? R.id.reg_detail_metric : R.id.reg_detail_imperial);
		rightHandedBox = (CheckBox) view.findViewById(R.id.reg_detail_right_handed);
		rightHandedBox.setChecked(user.getRight_handed() == 1);
		gripText = (TextView) view.findViewById(R.id.reg_detail_grip);
		gripText.setOnClickListener(this);
		view.findViewById(R.id.reg_detail_next).setOnClickListener(this);
		// Runs after gripText is bound, because it writes into that view.
		updateGripText();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, so returning to this step restores its title and hides the add-club
		// button again.
		activity.setTitleText(getString(R.string.str1_38));
		activity.hideAddClubButton();
	}

	/** Copies the fields shown into the user. */
	private void saveDetails() {
		ZGUsersBean user = RegisterActivity.currentUser;
		user.setHeight(MIN_HEIGHT + heightWheel.getCurrentItem());
		user.setAge(MIN_YEAR + yearWheel.getCurrentItem());
		user.setHandindex1(handicapWheel.getCurrentItem());
		user.setGender(genderGroup.getCheckedRadioButtonId() == R.id.reg_detail_female ? 1 : 0);
		user.setUnit(unitGroup.getCheckedRadioButtonId() == R.id.reg_detail_metric ? 1 : 0);
		user.setRight_handed(rightHandedBox.isChecked() ? 1 : 0);
	}

	@Override
	public void onClick(View v) {
		// Runs before either branch, so the next step reads the values just picked.
		saveDetails();
		if (v.getId() == R.id.reg_detail_grip) {
			activity.showFinishFragment();
			activity.showSaveButton();
		} else {
			activity.showClubListFragment();
		}
	}

	/** Back is swallowed while this step shows. */
	public boolean handleBack() {
		// Returns true while the fragment is visible, telling the caller that Back was consumed,
		// and false otherwise.
		return isVisible();
	}

	public void updateGripText() {
		ZGUsersBean user = RegisterActivity.currentUser;
		// Each value is rounded to no decimals and the two are joined by an underscore: 12.6 and
		// 3.2 give 13_3.
		gripText.setText(String.format("%.0f", user.getGrip_position()) + "_"
				+ String.format("%.0f", user.getGrip_posture()));
	}
}
