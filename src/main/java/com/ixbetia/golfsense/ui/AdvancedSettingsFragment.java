/*
 * Lets the current user edit unit, tip, sound-prompt and power-save settings. bindViews loads the
 * user from GlobalVar, fills the labels and switches from it, and then attaches listeners that
 * write each change straight into that same user object. Nothing is persisted while the screen is
 * open. onStop turns the power-save level into a timer period and calls saveSettings, which
 * updates the user row, queues an update-user feed entry and starts SyncService.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.PowerSave;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.logic.SyncService;
import com.ixbetia.golfsense.ui.activities.DashBoardSettingActivity;
import com.ixbetia.golfsense.ui.wheel.ArrayWheelAdapter;
import com.ixbetia.golfsense.ui.wheel.WheelView;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

public class AdvancedSettingsFragment extends Fragment {
	
	DashBoardSettingActivity activity;
	private TextView powerSaveText;
	TextView unitsText;
	private LinearLayout powerSaveLayout;
	private LinearLayout unitsLayout;
	private MySwitch tipsSwitch;
	private MySwitch soundSwitch;
	private ImageView closeButton;
	/**
	 * Display names for the two unit values: index 0 stands for unit 0 and index 1 for unit 1. It
	 * is built in onViewCreated before bindViews reads it.
	 */
	String[] unitNames;
	/**
	 * User object shared by every listener. It is set in bindViews and read in onStop, so onStop
	 * relies on bindViews having run.
	 */
	ZGUsersBean user;
	
	@Override
	public void onAttach(Activity a) {
		// The host must be a DashBoardSettingActivity; any other activity makes this cast throw
		// ClassCastException.
		activity = (DashBoardSettingActivity)a;
		super.onAttach(a);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dashboard_set_advanced, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Filled before bindViews because bindViews indexes this array to label the stored unit.
		unitNames = new String[]{activity.getString(R.string.str12_12), activity.getString(R.string.str12_19)};
		bindViews();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Levels 0 to 3 start the power-save timer and any other level stops it. For example,
		// level 2 gives 10 * 60 * 1000 = 600000 ms.
		if (user.getPower_save() >= 0 && user.getPower_save()< 4) {
			int period = 0;
			switch (user.getPower_save()) {
			case 0:
				period = 1 * 60 * 1000;
				break;
			case 1:
				period = 5 * 60 * 1000;
				break;
			case 2:
				period = 10 * 60 * 1000;
				break;
			case 3:
				period = 15 * 60 * 1000;
				break;
			default:
				period = 5 * 60 * 1000;
				break;
			}
	
			PowerSave.getInstance(activity).startTimer(period);
		} else
			PowerSave.getInstance(activity).stopTimer();
			
		// Saving runs on every stop, whether or not a setting changed.
		saveSettings();
	}


	public void bindViews() {
		View v = getView();
		powerSaveText=(TextView) v.findViewById(R.id.advanced_powersave);
		unitsText =(TextView) v.findViewById(R.id.advanced_units);
		powerSaveLayout=(LinearLayout) v.findViewById(R.id.power_linearLayout);
		unitsLayout=(LinearLayout) v.findViewById(R.id.units_linearLayout);
		tipsSwitch=(MySwitch) v.findViewById(R.id.advanced_switch_showtips);
		soundSwitch=(MySwitch) v.findViewById(R.id.advance_switch_showvoice);
		closeButton=(ImageView) v.findViewById(R.id.setting_close);
		
		// The listeners below change this object in place, so edits live only in memory until
		// onStop saves them.
		user= GlobalVar.getInstance().getCurrentUser();
		
		//to update data view
		if (user.getUnit()==1) {
			unitsText.setText(unitNames[1]);
		} else {
			unitsText.setText(unitNames[0]);
		}
		
		if (user.getSound_direct_promot()==1) {
			soundSwitch.setChecked(true);
		} else {
			soundSwitch.setChecked(false);
		}
		
		if (user.getTips_promot()==1) {
			tipsSwitch.setChecked(true);
		} else {
			tipsSwitch.setChecked(false);
		}

		// Uses the same level-to-minutes mapping as onStop, shown as text: level 3 shows "15 min",
		// and a level outside 0 to 3 shows "never".
		if (user.getPower_save() >= 0 && user.getPower_save()< 4) {
			int time = 0;
			switch (user.getPower_save()) {
			case 0:
				time = 1;
				break;
			case 1:
				time = 5;
				break;
			case 2:
				time = 10;
				break;
			case 3:
				time = 15;
				break;
			default:
				time = 5;
				break;
			}
			powerSaveText.setText(time+" min");
		} else
			powerSaveText.setText("never");
		

		// Listeners are attached only after the switches have been set from the user. Because of
		// this, the setChecked calls above do not fire them and write the same values back.
		powerSaveLayout.setOnClickListener(new PowerSaveClickListener(this));
		unitsLayout.setOnClickListener(new UnitsClickListener(this));
		tipsSwitch.setOnCheckedChangeListener(new TipsCheckedListener(this));
		soundSwitch.setOnCheckedChangeListener(new SoundCheckedListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
	}
	static class PowerSaveClickListener implements View.OnClickListener {
		final AdvancedSettingsFragment fragment;
		PowerSaveClickListener(AdvancedSettingsFragment f){
			fragment = f;
		}
		@Override
		public void onClick(View v) {
			fragment.onPowerSaveClick();
		}
	}
	public void onPowerSaveClick() {
	}
	
	static class UnitsClickListener implements View.OnClickListener {
		final AdvancedSettingsFragment fragment;
		UnitsClickListener(AdvancedSettingsFragment f){
			fragment = f;
		}
		@Override
		public void onClick(View v) {
			fragment.showUnitPicker();
		}
	}
	/**
	 * The wheel starts on index 1 when the stored unit is 1, and on index 0 for any other value.
	 */
	public void showUnitPicker() {
		WheelView units = new WheelView(activity);
		units.setViewAdapter(new ArrayWheelAdapter(activity, unitNames));
		if (GlobalVar.getInstance().getCurrentUser().getUnit()==1) {
			units.setCurrentItem(1);
		} else {
			units.setCurrentItem(0);
		}

		AlertDialog.Builder pickDialog = new AlertDialog.Builder(activity);
		AlertDialog dialog = pickDialog.create();
		dialog.setView(units);
		// Only the positive button applies the choice; closing the dialog any other way leaves the
		// unit and the label unchanged.
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3), new UnitDialogClickListener(this,units));
		dialog.show();
	}
	static class UnitDialogClickListener implements DialogInterface.OnClickListener {
		final AdvancedSettingsFragment fragment;
		private final WheelView wheel;
		UnitDialogClickListener(AdvancedSettingsFragment f, WheelView w){
			fragment = f;
			wheel = w;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The label is updated at once. Wheel index 0 stores unit 0 and any other index stores
			// unit 1, which matches the order of unitNames.
			fragment.unitsText.setText(fragment.unitNames[wheel.getCurrentItem()]);
			if(wheel.getCurrentItem()==0)
				fragment.user.setUnit(0);
			else
				fragment.user.setUnit(1);
			dialog.dismiss();
		}
	}
	
	static class TipsCheckedListener implements CompoundButton.OnCheckedChangeListener {
		final AdvancedSettingsFragment fragment;
		TipsCheckedListener(AdvancedSettingsFragment f){
			fragment = f;
		}
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			Logger.logInfo("tip_checked", "tip_checked=\t" + isChecked);
			// Stores 1 for on and 0 for off, the same encoding bindViews reads back when setting
			// the switch.
			if (isChecked) {
				fragment.user.setTips_promot(1);
			} else {
				fragment.user.setTips_promot(0);
			}
		}
	}
	static class SoundCheckedListener implements CompoundButton.OnCheckedChangeListener {
		final AdvancedSettingsFragment fragment;
		SoundCheckedListener(AdvancedSettingsFragment f){
			fragment = f;
		}
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			if (isChecked) {
				fragment.user.setSound_direct_promot(1);
			} else {
				fragment.user.setSound_direct_promot(0);
			}
		}
	}
	static class CloseClickListener implements View.OnClickListener {
		final AdvancedSettingsFragment fragment;
		CloseClickListener(AdvancedSettingsFragment f){
			fragment = f;
		}
		@Override
		public void onClick(View v) {
			// Finishing the activity stops this fragment, and that stop is what triggers the save
			// in onStop.
			fragment.activity.finish();
		}
	}
	
	public void saveSettings() {
		// The row is matched by the user's _id, and the same id is then used for the feed entry
		// and for the SyncService extras.
		DatabaseManager.getInstance().updateUsers(user, "_id = ?",
				new String[] { user.get__id() + "" });
		
		// Records an update-user-info action stamped with the current time, with the user as both
		// the owner and the related object.
		ZGAction_feedsBean aciton = new ZGAction_feedsBean();
		aciton.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERINFO);
		aciton.setExact_timestamp(System.currentTimeMillis());
		aciton.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_USER);
		aciton.setRelated_object_id(user.get__id());
		aciton.setUser_id(user.get__id());
		DatabaseManager.getInstance().insertFeeds(aciton);

		// The service is started only after the row update and the feed insert have been issued,
		// with action 0 and the user's local id as extras.
		Intent it = new Intent(activity, SyncService.class);
		it.putExtra("KEY_SERVICE_ACTION", 0);
		it.putExtra("KEY_USER_LOCALID", user.get__id());
		activity.startService(it);
	}
}
