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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.GoalsData;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.data.prefs.UserPrefs;
import com.ixbetia.golfsense.net.logic.SyncService;
import com.ixbetia.golfsense.ui.activities.AnalyzeChildInfoActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardSwingGoalsActivity;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.ui.wheel.ArrayWheelAdapter;
import com.ixbetia.golfsense.ui.wheel.WheelView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SwingGoalsFragment extends Fragment {
	
	/**
	 * Static so that setGoalLevel can read them without an instance; each bindViews call replaces
	 * them with the controls of the newest view, and until the first call they are null.
	 */
	private static MyGoalsView	tempoGoalsView;
	private static MyGoalsView	backSwingApexGoalsView;
	private static MyGoalsView	clubPlaneGoalsView;
	private static MyGoalsView	handPlaneGoalsView;
	private static MyGoalsView	driverSpeedGoalsView;
	private static MyGoalsView	woodSpeedGoalsView;
	private static MyGoalsView	hybridSpeedGoalsView;
	private static MyGoalsView	ironSpeedGoalsView;
	private static MyGoalsView	wedgeSpeedGoalsView;
	
	private static ScrollView goalsScroll;
	
	/**
	 * Set from outside before the view is created; bindViews reads it to choose between the
	 * registration layout (next button, no close button) and the dashboard layout.
	 */
	public static boolean	registering		= false;
	/**
	 * Index into levelNames and the wheel items: 0–2 are presets, 3 uses starred swings, 4 keeps
	 * custom goals, and -1 means no level is stored yet.
	 */
	public static int		goalLevel		= -1;
	private static TextView	regGoalsText	= null;
	
	/**
	 * Holds the goals last parsed by loadGoals or read back from the controls; saveGoals writes
	 * its string into the user, so if it stays null nothing is saved.
	 */
	private static GoalsData goalsData = null;
	
	/**
	 * Five names in the same order as the wheel items in showLevelPicker, so a goal level indexes
	 * both.
	 */
	private static String[] levelNames;
	
	private LinearLayout goalsView;
	private LinearLayout starredEmptyView;
	private LinearLayout customEmptyView;
	private LinearLayout presetLayout;
	
	/**
	 * Labels for the control scales; the first and last entry of each list match the maximum and
	 * minimum passed to configure in applyGoalLevel, for example 315 and 45 for backswing.
	 */
	public String[] planeOptions = new String[] { "0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100" };
	public String[] tempoOptions = new String[] { "1:1", "1.5:1", "2:1", "2.5:1", "3:1", "3.5:1", "4:1" };
	public String[] backSwingOptions = new String[] { "45", "90", "135", "180", "225", "270", "315" };
	/**
	 * Filled in onViewCreated because it depends on the current user's unit.
	 */
	public String[] speedOptions;
	
	private ZGUsersBean user = null;
	private ImageView tempoInfoButton;
	private ImageView backSwingInfoButton;
	private ImageView clubPlaneInfoButton;
	private ImageView handPlaneInfoButton;
	private ImageView clubHeadSpeedInfoButton;
	
	private ImageView closeButton;
	
	private Button nextButton;
	
	Activity activity;
	
	/**
	 * Keeps the host activity for casts, intents and dialogs; which class it is
	 * (DashBoardSwingGoalsActivity or RegisterActivity) decides how goals are saved.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout attributes on the layout's root element are not
		// applied from a parent; the fragment adds the view itself.
		View v = inflater.inflate(R.layout.fragment_dashboard_set_swing_goals, null);
		
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Order must match the wheel items in showLevelPicker, since goalLevel indexes both
		// arrays.
		levelNames = new String[] { getString(R.string.str14_6), getString(R.string.str14_5), getString(R.string.str14_7), getString(R.string.str14_17), getString(R.string.str14_16) };
		
		// Unit 1 shows speeds in km/h: each entry is the mph option multiplied by 1.609344 and
		// rounded down, for example 50 mph to 80, 95 to 152 and 130 to 209, so both scales cover
		// the same range.
		if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
			speedOptions = new String[] { Integer.toString(80), Integer.toString(98), Integer.toString(115), Integer.toString(135), Integer.toString(152), Integer.toString(172), Integer.toString(189), Integer.toString(209) };
		} else {
			speedOptions = new String[] { "50", "61", "72", "84", "95", "107", "118", "130" };
		}
		
		// bindViews must run first: loadGoals and applyGoalLevel set visibility on and configure
		// the views it assigns.
		bindViews();
		loadGoals();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Only the dashboard host saves here; under RegisterActivity the goals are saved by the
		// next button instead.
		if (this.activity instanceof DashBoardSwingGoalsActivity) {
			saveGoals();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/** True while this page is on screen (RegisterActivity then saves the goals on back). */
	public boolean handleBack() {
		return isVisible();
	}

	/**
	 * Reads the controls only when the goals panel is shown and at least one control is above
	 * zero; otherwise the goalsData already loaded is written unchanged, and if there is none
	 * nothing happens.
	 */
	public void saveGoals() {
		
		// isShown is false when applyGoalLevel has hidden goalsView for level 3 with too few
		// starred swings or for level 4 with no custom goals, so empty panels never overwrite
		// stored values.
		if (goalsView.isShown() && (tempoGoalsView.getGoals_progress() > 0 || backSwingApexGoalsView.getGoals_progress() > 0 || clubPlaneGoalsView.getGoals_progress() > 0 || handPlaneGoalsView.getGoals_progress() > 0 || driverSpeedGoalsView.getGoals_progress() > 0 || woodSpeedGoalsView.getGoals_progress() > 0 || hybridSpeedGoalsView.getGoals_progress() > 0 || ironSpeedGoalsView.getGoals_progress() > 0 || wedgeSpeedGoalsView.getGoals_progress() > 0)) {
			
			if (goalsData == null) {
				goalsData = new GoalsData();
			}
			goalsData.setLevel(goalLevel);
			goalsData.setTempo(tempoGoalsView.getGoals_progress());
			goalsData.setBackSwingApex(backSwingApexGoalsView.getGoals_progress());
			goalsData.setClubPlaneComp(clubPlaneGoalsView.getGoals_progress());
			goalsData.setHandPlaneComp(handPlaneGoalsView.getGoals_progress());
			
			// Controls show km/h for unit 1, while goalsData keeps mph; dividing by 1.609344 turns
			// a control value of 152.9 back into 95.
			if (GlobalVar.getInstance().getCurrentUser() != null && GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
				
				goalsData.setDriverClubSpeed(driverSpeedGoalsView.getGoals_progress() / 1.609344);
				goalsData.setWoodClubSpeed(woodSpeedGoalsView.getGoals_progress() / 1.609344);
				goalsData.setHybridClubSpeed(hybridSpeedGoalsView.getGoals_progress() / 1.609344);
				goalsData.setIronClubSpeed(ironSpeedGoalsView.getGoals_progress() / 1.609344);
				goalsData.setWedgeClubSpeed(wedgeSpeedGoalsView.getGoals_progress() / 1.609344);
				
			} else {
				goalsData.setDriverClubSpeed(driverSpeedGoalsView.getGoals_progress());
				goalsData.setWoodClubSpeed(woodSpeedGoalsView.getGoals_progress());
				goalsData.setHybridClubSpeed(hybridSpeedGoalsView.getGoals_progress());
				goalsData.setIronClubSpeed(ironSpeedGoalsView.getGoals_progress());
				goalsData.setWedgeClubSpeed(wedgeSpeedGoalsView.getGoals_progress());
			}
			
		}
		
		// The serialized goals go into the shared current user first, and also into
		// RegisterActivity.currentUser while registering, since that is the object later written
		// to the database.
		if (goalsData != null) {
			GlobalVar.getInstance().getCurrentUser().setGoals(goalsData.toString());
			if (this.activity instanceof RegisterActivity) {
				RegisterActivity.currentUser.setGoals(goalsData.toString());
			}
			
			// Only the dashboard host persists right away; saveUserGoals casts the activity to
			// DashBoardSwingGoalsActivity, so it must not run under another host.
			if (this.activity instanceof DashBoardSwingGoalsActivity) {
				saveUserGoals(GlobalVar.getInstance().getCurrentUser());
			}
		}
		
	}
	
	/**
	 * Writes the user row matched by its local _id, records an update-user-info action feed for
	 * that user stamped with the current time, and then starts SyncService with action 0 and the
	 * user's local id so the change can be synced.
	 */
	public void saveUserGoals(ZGUsersBean userBean) {
		//save user goal setting information
		DatabaseManager.getInstance().updateUsers(userBean, "_id = ?", new String[] { Integer.toString(userBean.get__id()) });
		
		//insert feed data for syncing
		ZGAction_feedsBean actionFeedsBean = new ZGAction_feedsBean();
		actionFeedsBean.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERINFO);
		actionFeedsBean.setExact_timestamp(System.currentTimeMillis());
		actionFeedsBean.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_USER);
		actionFeedsBean.setRelated_object_id(userBean.get__id());
		actionFeedsBean.setUser_id(userBean.get__id());
		DatabaseManager.getInstance().insertFeeds(actionFeedsBean);
		
		// The cast means this method only works while hosted by DashBoardSwingGoalsActivity.
		Intent it = new Intent((DashBoardSwingGoalsActivity) activity, SyncService.class);
		it.putExtra("KEY_SERVICE_ACTION", 0);
		it.putExtra("KEY_USER_LOCALID", userBean.get__id());
		activity.startService(it);
	}
	
	/**
	 * Looks up every control from the fragment's view, so it only works after onCreateView has
	 * returned a view; it also sets up the info buttons, close and next buttons and the level
	 * picker row.
	 */
	public void bindViews() {
		View v = getView();
		
		goalsView = (LinearLayout) v.findViewById(R.id.goalsView);
		
		starredEmptyView = (LinearLayout) v.findViewById(R.id.golas_empty_starred_view);
		customEmptyView = (LinearLayout) v.findViewById(R.id.golas_empty_custom_view);
		
		presetLayout = (LinearLayout) v.findViewById(R.id.dashboard_set_goals_preset);
		
		tempoGoalsView = (MyGoalsView) v.findViewById(R.id.tempo_swing_goals_value);
		
		backSwingApexGoalsView = (MyGoalsView) v.findViewById(R.id.backSwingApex_swing_goals_value);
		
		clubPlaneGoalsView = (MyGoalsView) v.findViewById(R.id.clubPlaneComparision_swing_goals_value);
		
		handPlaneGoalsView = (MyGoalsView) v.findViewById(R.id.handPlaneComparision_swing_goals_value);
		
		driverSpeedGoalsView = (MyGoalsView) v.findViewById(R.id.drivers_swing_goals_value);
		
		woodSpeedGoalsView = (MyGoalsView) v.findViewById(R.id.woods_swing_goals_value);
		
		hybridSpeedGoalsView = (MyGoalsView) v.findViewById(R.id.hybrids_swing_goals_value);
		
		ironSpeedGoalsView = (MyGoalsView) v.findViewById(R.id.irons_swing_goals_value);
		
		wedgeSpeedGoalsView = (MyGoalsView) v.findViewById(R.id.wedges_swing_goals_value);
		
		tempoInfoButton = (ImageView) v.findViewById(R.id.tempo_info);
		// Each info button opens AnalyzeChildInfoActivity with its own code: 4 tempo, 5 backswing,
		// 2 club plane, 3 hand plane, 1 club-head speed.
		tempoInfoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity,AnalyzeChildInfoActivity.class);
				it.putExtra("ANALYZE_CHILD_INFO_CODE",4);
				activity.startActivity(it);
			}
		});
		
		backSwingInfoButton = (ImageView)v.findViewById(R.id.back_swing_position_info);
		backSwingInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity,AnalyzeChildInfoActivity.class);
				it.putExtra("ANALYZE_CHILD_INFO_CODE",5);
				activity.startActivity(it);
			}
		});
		
		clubPlaneInfoButton = (ImageView)v.findViewById(R.id.club_plane_comparision_info);
		clubPlaneInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity,AnalyzeChildInfoActivity.class);
				it.putExtra("ANALYZE_CHILD_INFO_CODE",2);
				activity.startActivity(it);
			}
		});
		
		handPlaneInfoButton = (ImageView)v.findViewById(R.id.hand_plane_comparision_info);
		handPlaneInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity,AnalyzeChildInfoActivity.class);
				it.putExtra("ANALYZE_CHILD_INFO_CODE",3);
				activity.startActivity(it);
			}
		});
		
		clubHeadSpeedInfoButton = (ImageView)v.findViewById(R.id.clubHead_speed_info);
		clubHeadSpeedInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity,AnalyzeChildInfoActivity.class);
				it.putExtra("ANALYZE_CHILD_INFO_CODE",1);
				activity.startActivity(it);
			}
		});
		
		goalsScroll = (ScrollView) v.findViewById(R.id.goals_scroll);
		
		regGoalsText = (TextView) v.findViewById(R.id.reg_goals);
		nextButton = (Button) v.findViewById(R.id.next_btn);
		LinearLayout top = (LinearLayout) v.findViewById(R.id.top);
		closeButton = (ImageView) v.findViewById(R.id.setting_close);
		// While registering the close button is hidden and does nothing, so the cast to
		// DashBoardSwingGoalsActivity only happens under the dashboard host.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!registering) {
					((DashBoardSwingGoalsActivity) activity).finish();
					((DashBoardSwingGoalsActivity) activity).overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
				}
			}
		});
		
		// The cast to RegisterActivity relies on registering being set only when that activity
		// hosts this fragment.
		if (registering) {
			top.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			((RegisterActivity) activity).setTitleText(getString(R.string.str1_40) + ": " + getString(R.string.str14_1));
			
		} else {
			nextButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
			top.setVisibility(View.VISIBLE);
		}
		
		// Tapping the preset row opens the level wheel; the chosen level is applied to the
		// controls but not saved until saveGoals runs.
		presetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLevelPicker();
			}
		});
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goals are copied into both user objects before the database write that follows,
				// so the saved row includes them.
				saveGoals();
				if(activity instanceof RegisterActivity){
					// This call takes the id as a long string, while saveUserGoals passes it as an
					// int string; both match the same _id column.
					DatabaseManager.getInstance().updateUsers(RegisterActivity.currentUser,"_id =? ",new String[]{Long.toString(RegisterActivity.currentUser.get__id())});
				}
				// Clears the upgrading preference before handing control back to RegisterActivity
				// to finish registration.
				UserPrefs.setUpgrading(AppContext.getInstance(), false);
				((RegisterActivity) activity).saveAndFinishRegistration();
			}
		});
		
	}
	
	/**
	 * Resets goalLevel to -1 when the stored string does not parse to a GoalsData; in that case
	 * applyGoalLevel is skipped, so the controls stay unconfigured and the level label keeps its
	 * layout text.
	 */
	public void loadGoals() {
		user = GlobalVar.getInstance().getCurrentUser();
		goalsData = GoalsData.fromString(user.getGoals());
		goalLevel = -1;
		if (goalsData != null)
			goalLevel = goalsData.getLevel();
		if (goalLevel >= 0)
			applyGoalLevel();
	}
	
	/**
	 * Chooses a GoalsData for the current goalLevel into a local, switches which of the three
	 * panels is visible, sets the level label and configures the controls from that local; the
	 * static goalsData is only changed later, when saveGoals or setGoalLevel reads the controls
	 * back.
	 */
	public void applyGoalLevel() {
		GoalsData _goalsData = null;
		switch (goalLevel) {
		case 0:
			customEmptyView.setVisibility(View.GONE);
			starredEmptyView.setVisibility(View.GONE);
			goalsView.setVisibility(View.VISIBLE);
			if (_goalsData == null) {
				_goalsData = new GoalsData();
			}
			_goalsData.setLevel(0);
			_goalsData.setTempo(3);
			_goalsData.setBackSwingApex(270);
			_goalsData.setClubPlaneComp(100);
			_goalsData.setHandPlaneComp(100);
			// Presets 0–2 share tempo 3, backswing 270 and 100 for both planes, and differ only in
			// club speeds, which are in mph and depend on gender; for example level 1 with a
			// non-zero gender uses the same speeds as level 0 with gender 0.
			if (user.getGender() == 0) {
				_goalsData.setDriverClubSpeed(85);
				_goalsData.setWoodClubSpeed(78);
				_goalsData.setHybridClubSpeed(72);
				_goalsData.setIronClubSpeed(70);
				_goalsData.setWedgeClubSpeed(65);
			} else {
				_goalsData.setDriverClubSpeed(65);
				_goalsData.setWoodClubSpeed(58);
				_goalsData.setHybridClubSpeed(52);
				_goalsData.setIronClubSpeed(50);
				_goalsData.setWedgeClubSpeed(45);
			}
			break;
		case 1:
			customEmptyView.setVisibility(View.GONE);
			starredEmptyView.setVisibility(View.GONE);
			goalsView.setVisibility(View.VISIBLE);
			if (_goalsData == null) {
				_goalsData = new GoalsData();
			}
			_goalsData.setLevel(1);
			_goalsData.setTempo(3);
			_goalsData.setBackSwingApex(270);
			_goalsData.setClubPlaneComp(100);
			_goalsData.setHandPlaneComp(100);
			if (user.getGender() == 0) {
				_goalsData.setDriverClubSpeed(95);
				_goalsData.setWoodClubSpeed(88);
				_goalsData.setHybridClubSpeed(82);
				_goalsData.setIronClubSpeed(80);
				_goalsData.setWedgeClubSpeed(75);
			} else {
				_goalsData.setDriverClubSpeed(85);
				_goalsData.setWoodClubSpeed(78);
				_goalsData.setHybridClubSpeed(72);
				_goalsData.setIronClubSpeed(70);
				_goalsData.setWedgeClubSpeed(65);
			}
			break;
		case 2:
			customEmptyView.setVisibility(View.GONE);
			starredEmptyView.setVisibility(View.GONE);
			goalsView.setVisibility(View.VISIBLE);
			if (_goalsData == null) {
				_goalsData = new GoalsData();
			}
			_goalsData.setLevel(2);
			_goalsData.setTempo(3);
			_goalsData.setBackSwingApex(270);
			_goalsData.setClubPlaneComp(100);
			_goalsData.setHandPlaneComp(100);
			if (user.getGender() == 0) {
				_goalsData.setDriverClubSpeed(112);
				_goalsData.setWoodClubSpeed(103);
				_goalsData.setHybridClubSpeed(98);
				_goalsData.setIronClubSpeed(94);
				_goalsData.setWedgeClubSpeed(84);
			} else {
				_goalsData.setDriverClubSpeed(94);
				_goalsData.setWoodClubSpeed(88);
				_goalsData.setHybridClubSpeed(83);
				_goalsData.setIronClubSpeed(79);
				_goalsData.setWedgeClubSpeed(70);
			}
			break;
		case 3:
			if (_goalsData == null) {
				_goalsData = new GoalsData();
			}
			// Computed each time level 3 is applied, so newly starred swings are picked up without
			// reloading.
			SwingSample to = computeStarredGoals();
			// If any of the five club types has no starred swing, the starred-empty panel replaces
			// the controls and they keep their previous values.
			if (to != null && to.selected) {
				_goalsData = new GoalsData();
				_goalsData.setLevel(3);
				_goalsData.setTempo(to.startX);
				_goalsData.setBackSwingApex(to.startY);
				_goalsData.setClubPlaneComp(to.endX);
				_goalsData.setHandPlaneComp(to.endY);
				_goalsData.setDriverClubSpeed(to.peakX);
				_goalsData.setWoodClubSpeed(to.peakY);
				_goalsData.setHybridClubSpeed(to.speed);
				_goalsData.setIronClubSpeed(to.angle);
				_goalsData.setWedgeClubSpeed(to.distance);
				goalsView.setVisibility(View.VISIBLE);
				customEmptyView.setVisibility(View.GONE);
				starredEmptyView.setVisibility(View.GONE);
			} else {
				goalsView.setVisibility(View.GONE);
				customEmptyView.setVisibility(View.GONE);
				starredEmptyView.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			// Custom goals come only from the stored goalsData, and only when its own level is 4;
			// choosing level 4 on the wheel without saved custom goals shows the custom-empty
			// panel.
			if (goalsData != null && goalsData.getLevel() == 4) {
				_goalsData = goalsData;
			}
			if (_goalsData == null) {
				goalsView.setVisibility(View.GONE);
				customEmptyView.setVisibility(View.VISIBLE);
				starredEmptyView.setVisibility(View.GONE);
			} else {
				customEmptyView.setVisibility(View.GONE);
				starredEmptyView.setVisibility(View.GONE);
				goalsView.setVisibility(View.VISIBLE);
			}
			break;
		// Any level outside 0–4 shows the controls but leaves them unconfigured, since _goalsData
		// stays null.
		default:
			customEmptyView.setVisibility(View.GONE);
			starredEmptyView.setVisibility(View.GONE);
			goalsView.setVisibility(View.VISIBLE);
			_goalsData = null;
			break;
		}
		
		// levelNames has five entries, so this lookup expects a level from 0 to 4.
		if (goalLevel >= 0) {
			regGoalsText.setText(levelNames[goalLevel]);
		}
		
		// The controls are reconfigured only when a level produced values; for the empty-panel
		// cases they keep what they showed before.
		if (_goalsData != null) {
			tempoGoalsView.configure(tempoOptions, 4, 1, 1, 2, _goalsData.getTempo(), 0);
			backSwingApexGoalsView.configure(backSwingOptions, 315, 45, 45, 2, _goalsData.getBackSwingApex(), 1);
			clubPlaneGoalsView.configure(planeOptions, 100, 0, 10, 2, _goalsData.getClubPlaneComp(), 2);
			handPlaneGoalsView.configure(planeOptions, 100, 0, 10, 2, _goalsData.getHandPlaneComp(), 2);
			// GoalsData speeds are in mph, so for unit 1 they are scaled to km/h before display: a
			// 95 mph driver goal shows as about 152.9 on the 80–209 scale.
			if (GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
				driverSpeedGoalsView.configure(speedOptions, 209, 80, 11, 3, _goalsData.getDriverClubSpeed() * 1.609344, 3);
				woodSpeedGoalsView.configure(speedOptions, 209, 80, 11, 3, _goalsData.getWoodClubSpeed() * 1.609344, 3);
				hybridSpeedGoalsView.configure(speedOptions, 209, 80, 11, 3, _goalsData.getHybridClubSpeed() * 1.609344, 3);
				ironSpeedGoalsView.configure(speedOptions, 209, 80, 11, 3, _goalsData.getIronClubSpeed() * 1.609344, 3);
				wedgeSpeedGoalsView.configure(speedOptions, 209, 80, 11, 3, _goalsData.getWedgeClubSpeed() * 1.609344, 3);
			} else {
				driverSpeedGoalsView.configure(speedOptions, 130, 50, 11, 3, _goalsData.getDriverClubSpeed(), 3);
				woodSpeedGoalsView.configure(speedOptions, 130, 50, 11, 3, _goalsData.getWoodClubSpeed(), 3);
				hybridSpeedGoalsView.configure(speedOptions, 130, 50, 11, 3, _goalsData.getHybridClubSpeed(), 3);
				ironSpeedGoalsView.configure(speedOptions, 130, 50, 11, 3, _goalsData.getIronClubSpeed(), 3);
				wedgeSpeedGoalsView.configure(speedOptions, 130, 50, 11, 3, _goalsData.getWedgeClubSpeed(), 3);
			}
		}
		
	}
	
	// averages the starred swings; only selected when every one of the five club types has one
	public SwingSample computeStarredGoals() {
		// Builds a SwingSample whose selected flag says whether there is enough data; the callers
		// check that flag before using any averaged field.
		SwingSample to = new SwingSample(this);
		
		Map<String, List<ZGSwingsBean>> map = new LinkedHashMap<String, List<ZGSwingsBean>>();
		
		List<ZGSwingsBean> swings = new ArrayList<ZGSwingsBean>();
		
		// Club types 1 to 5 are queried one by one; only favourite swings of this user with a
		// non-zero swing_type count, and a type with none is left out of the map.
		for (int i = 1; i < 6; i++) {
			swings = DatabaseManager.getInstance().querySwings("user_id =?  AND club_type_1 =?  AND swing_type !=0  AND is_favorite =1 ", new String[] { Integer.toString(GlobalVar.getInstance().getCurrentUser().get__id()), Integer.toString(i) }, null);
			if (swings != null && swings.size() > 0) {
				map.put(Integer.toString(i), swings);
			}
		}
		
		// Five map entries means every club type has at least one starred swing; with fewer, no
		// averages are computed and the other fields keep the values SwingSample starts with.
		if (map.size() == 5) {
			to.selected = true;
		} else {
			to.selected = false;
		}
		
		if (to.selected) {
			int sum = 0;
			double sumTempo = 0;
			double sumApex = 0;
			double sumClubPlane = 0;
			double sumHandPlane = 0;
			// The LinkedHashMap keeps the keys in insertion order 1 to 5; each club's speeds are
			// averaged on their own, while tempo, apex and the two planes add up across all clubs.
			for (String key : map.keySet()) {
				List<ZGSwingsBean> sbList = map.get(key);
				double sumSpeed = 0;
				for (int i = 0; i < sbList.size(); i++) {
					ZGSwingsBean sb = sbList.get(i);
					double sumTempoi = 0;
					
					// Tempo is upswing time (both parts) over downswing-to-impact time, so upswing
					// parts adding up to three times the downswing give 3, shown as 3:1; a swing
					// with zero downswing time adds 0 but is still counted in sum.
					if (sb.getDownswing_impact_time() != 0) {
						sumTempoi = (sb.getUpswing_A_time() + sb.getUpswing_B_time()) / sb.getDownswing_impact_time();
					}
					sumTempo += sumTempoi;
					sumApex += sb.getUpswing_club_posture();
					// Both plane fits are scaled by 100 to match the 0–100 plane options.
					sumClubPlane += (sb.getUp_down_swing_GOF() * 100);
					sumHandPlane += (sb.getHand_fit() * 100);
					
					// kept in mph like GoalsData; the views convert for unit 1
					sumSpeed += sb.getImpact_speed();
				}
				// sum counts swings across all club types, so tempo, apex and plane averages
				// weight each swing equally, not each club.
				sum += sbList.size();
				
				// Each club type's mean speed goes to its own field, for example two driver swings
				// at 90 and 100 give peakX 95, which applyGoalLevel uses as the driver goal.
				switch (Integer.parseInt(key)) {
				case 1:
					if (sbList != null && sbList.size() > 0) {
						to.peakX = sumSpeed / (double) sbList.size();
					}
					break;
				case 2:
					if (sbList != null && sbList.size() > 0) {
						to.peakY = sumSpeed / (double) sbList.size();
					}
					break;
				case 3:
					if (sbList != null && sbList.size() > 0) {
						to.speed = sumSpeed / (double) sbList.size();
					}
					break;
				case 4:
					if (sbList != null && sbList.size() > 0) {
						to.angle = sumSpeed / (double) sbList.size();
					}
					break;
				case 5:
					if (sbList != null && sbList.size() > 0) {
						to.distance = sumSpeed / (double) sbList.size();
					}
					break;
				}
				
			}
			
			// Always true once selected, since each of the five lists holds at least one swing; it
			// also keeps the divisions below from dividing by zero.
			if (sum > 0) {
				to.startX = sumTempo / (double) sum;
				to.startY = sumApex / (double) sum;
				to.endX = sumClubPlane / (double) sum;
				to.endY = sumHandPlane / (double) sum;
			}
		}
		
		return to;
	}
	
	/**
	 * Static, so it works only after a view has been bound: it uses the static controls, label and
	 * levelNames from the last onViewCreated, and copies the controls' current values into
	 * goalsData under the new level without reconfiguring them.
	 */
	public static void setGoalLevel(int l) {
		goalLevel = l;
		
		if (goalLevel >= 0) {
			regGoalsText.setText(levelNames[goalLevel]);
		}
		
		// Same conversion as saveGoals: for unit 1 control values in km/h are divided by 1.609344
		// to store mph.
		if (goalsData == null) {
			goalsData = new GoalsData();
		}
		goalsData.setLevel(goalLevel);
		goalsData.setTempo(tempoGoalsView.getGoals_progress());
		goalsData.setBackSwingApex(backSwingApexGoalsView.getGoals_progress());
		goalsData.setClubPlaneComp(clubPlaneGoalsView.getGoals_progress());
		goalsData.setHandPlaneComp(handPlaneGoalsView.getGoals_progress());
		
		if (GlobalVar.getInstance().getCurrentUser() != null && GlobalVar.getInstance().getCurrentUser().getUnit() == 1) {
			
			goalsData.setDriverClubSpeed(driverSpeedGoalsView.getGoals_progress() / 1.609344);
			goalsData.setWoodClubSpeed(woodSpeedGoalsView.getGoals_progress() / 1.609344);
			goalsData.setHybridClubSpeed(hybridSpeedGoalsView.getGoals_progress() / 1.609344);
			goalsData.setIronClubSpeed(ironSpeedGoalsView.getGoals_progress() / 1.609344);
			goalsData.setWedgeClubSpeed(wedgeSpeedGoalsView.getGoals_progress() / 1.609344);
			
		} else {
			goalsData.setDriverClubSpeed(driverSpeedGoalsView.getGoals_progress());
			goalsData.setWoodClubSpeed(woodSpeedGoalsView.getGoals_progress());
			goalsData.setHybridClubSpeed(hybridSpeedGoalsView.getGoals_progress());
			goalsData.setIronClubSpeed(ironSpeedGoalsView.getGoals_progress());
			goalsData.setWedgeClubSpeed(wedgeSpeedGoalsView.getGoals_progress());
		}
		
	}
	
	/**
	 * Opens a dialog with a wheel of the five level names, starting at the current level or at the
	 * first item when no level is set.
	 */
	public void showLevelPicker() {
		final WheelView wheel = new WheelView(this.activity);
		String[] items = new String[] { getString(R.string.str14_6), getString(R.string.str14_5), getString(R.string.str14_7), getString(R.string.str14_17), getString(R.string.str14_16) };
		wheel.setViewAdapter(new ArrayWheelAdapter(this.activity, items));
		if (goalLevel >= 0) {
			wheel.setCurrentItem(goalLevel);
		} else {
			wheel.setCurrentItem(0);
		}
		
		AlertDialog dlg = new AlertDialog.Builder(activity).create();
		dlg.setView(wheel);
		dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.str1_3), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button changes the level; closing the dialog any other way
				// keeps goalLevel and the controls as they were.
				goalLevel = wheel.getCurrentItem();
				dialog.dismiss();
				applyGoalLevel();
			}
		});
		dlg.show();
	}
}
