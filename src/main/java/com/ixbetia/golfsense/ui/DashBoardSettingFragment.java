/*
 * Runs the settings screen for the current user held by GlobalVar. It fills labels and switches
 * from that user and lets the user change units, voice prompts and the phone-in-pocket flag. Other
 * rows open sub-screens through the host activity's replaceFragment. Unit and voice edits are made
 * only on the in-memory currentUser object until onStop() persists it. Android's lifecycle order
 * matters: onAttach stores the host, onViewCreated binds views and sets currentUser, and onResume
 * wires the click handlers, each step using fields set by the one before.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.logic.SyncService;
import com.ixbetia.golfsense.ui.activities.DashBoardClubsActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardSettingActivity;
import com.ixbetia.golfsense.ui.wheel.ArrayWheelAdapter;
import com.ixbetia.golfsense.ui.wheel.WheelView;
import com.ixbetia.golfsense.util.DisplayHelper;
import com.ixbetia.golfsense.util.GlobalVar;

import org.jraf.android.backport.switchwidget.Switch;

/**
 * Settings screen that edits the current user in memory and writes the changes back to the
 * database, followed by a sync request, once the fragment's onStop() lifecycle callback runs.
 */
public class DashBoardSettingFragment extends Fragment implements OnClickListener{
	private static final String TAG = DashBoardSettingFragment.class.getSimpleName();

	private DashBoardSettingActivity activity;
	private ImageView closeButton;
	private RelativeLayout myAccountLayout, myClubLayout,phoneInPocketLayout, mySwingGoalsLayout, gripLayout, 
	handicapLayout, sharingLayout, advancedLayout, gripViewLayout;
	private TextView gripText, handicapText;
	/**
	 * Stays -1 until onViewCreated copies the id of GlobalVar's current user.
	 */
	private int currentUserId = -1;
	TextView unitsText;
	private LinearLayout powerLayout;
	private RelativeLayout unitsLayout;
	private Switch showVoiceSwitch, phonePocketSwitch;
	/**
	 * Index equals the stored unit value, so index 0 shows str12_18 and index 1 shows str12_19,
	 * the same order the unit wheel uses.
	 */
	String[] unitNames;
	/**
	 * Assigned in bindViews; saveUserAndSync dereferences it, so bindViews has to have run before
	 * the first save.
	 */
	ZGUsersBean currentUser;
	
	/**
	 * Filled when the fragment object is constructed, from application resources rather than the
	 * activity, so it exists before attach. updateHandicapText indexes it directly with handstyle,
	 * so only values 0 to 5 have a label.
	 */
	final String[] handStyleLabels = new String[] { AppContext.getInstance().getResources().getString(R.string.str12_20),
			AppContext.getInstance().getResources().getString(R.string.str12_21),
			AppContext.getInstance().getResources().getString(R.string.str12_22),
			AppContext.getInstance().getResources().getString(R.string.str12_23),
			AppContext.getInstance().getResources().getString(R.string.str12_24),
			AppContext.getInstance().getResources().getString(R.string.str12_25) };

	/**
	 * Indexed by handindex2, clamped to 0..9 for display; for example handindex1 12 and handindex2
	 * 4 display as "12.4".
	 */
	final String[] handIndexDecimals = new String[] { ".0", ".1", ".2", ".3",
			".4", ".5", ".6", ".7", ".8", ".9" };

	@Override
	public void onAttach(Activity activity) {
		// The cast fails with ClassCastException unless the host is a DashBoardSettingActivity,
		// whose replaceFragment openFragment relies on.
		this.activity = (DashBoardSettingActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root view gets no layout parameters from the
		// container.
		return inflater.inflate(R.layout.fragment_dashboard_settings, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Built before bindViews because bindViews immediately picks a label from this array by
		// the user's unit value.
		unitNames = new String[] {activity.getString(R.string.str12_18),activity.getString(R.string.str12_19)};
		myAccountLayout = (RelativeLayout) view.findViewById(R.id.setting_myaccount);
		currentUserId = GlobalVar.getInstance().getCurrentUser().get__id();
		DatabaseManager.getInstance().queryUsers("_id != ? ", new String[]{Integer.toString(currentUserId)}, null);

		bindViews();
	}

	@Override
	public void onStop() {
		super.onStop();
		saveUserAndSync();
	}

	/**
	 * Writes currentUser to the row matching its _id, then records an update-userinfo action feed
	 * for that user, then starts SyncService. The row is stored first, so the user data is already
	 * in the database when the feed entry and sync request are issued.
	 */
	public void saveUserAndSync() {
		DatabaseManager.getInstance().updateUsers(currentUser, "_id = ?", new String[]{Integer.toString(currentUser.get__id())});
		
	    // The feed entry points at the user both as related object and as owner, stamped with the
	    // current wall-clock time in milliseconds.
	    ZGAction_feedsBean action_feedsBean = new ZGAction_feedsBean();
	    action_feedsBean.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERINFO);
	    action_feedsBean.setExact_timestamp(System.currentTimeMillis());
	    action_feedsBean.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_USER);
	    action_feedsBean.setRelated_object_id(currentUser.get__id());
	    action_feedsBean.setUser_id(currentUser.get__id());
	    DatabaseManager.getInstance().insertFeeds(action_feedsBean);

	    // Service action 0 is sent together with the user's local id.
	    Intent syncIntent = new Intent(activity, SyncService.class);
	    syncIntent.putExtra("KEY_SERVICE_ACTION", 0);
	    syncIntent.putExtra("KEY_USER_LOCALID", currentUser.get__id());
	    activity.startService(syncIntent);		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume; setOnClickListener replaces the previous listener, so repeating it
		// does not stack handlers.
		setClickListeners();
		
	}

	public void bindViews() {
		// getView() is expected to return this fragment's root view; the lookups below need it to be
		// non-null.
		View containerView = getView();
		closeButton = (ImageView) containerView
				.findViewById(R.id.setting_close);
		myAccountLayout = (RelativeLayout) containerView
				.findViewById(R.id.setting_myaccount);
		myClubLayout = (RelativeLayout) containerView
				.findViewById(R.id.setting_myclub);
		phoneInPocketLayout = (RelativeLayout)containerView.findViewById(R.id.setting_phoneInPocket);
		mySwingGoalsLayout = (RelativeLayout) containerView
				.findViewById(R.id.setting_MySwingGoals);
		gripLayout = (RelativeLayout) containerView
				.findViewById(R.id.setting_Grip);
		handicapLayout = (RelativeLayout) containerView
				.findViewById(R.id.setting_Handicap);
		sharingLayout = (RelativeLayout) containerView
				.findViewById(R.id.setting_Sharing);
		advancedLayout = (RelativeLayout) containerView
				.findViewById(R.id.setting_Advanced);
		gripViewLayout = (RelativeLayout) containerView
				.findViewById(R.id.settingGripView);
		gripText = (TextView) containerView
				.findViewById(R.id.dashboard_set_grip_tv);
		handicapText = (TextView) containerView
				.findViewById(R.id.dashboard_set_handicap_tv);
		unitsText = (TextView)containerView.findViewById(R.id.advanced_units);
		powerLayout = (LinearLayout)containerView.findViewById(R.id.power_linearLayout);
		unitsLayout =  (RelativeLayout)containerView.findViewById(R.id.settingUnitsView);
		showVoiceSwitch = (Switch)containerView.findViewById(R.id.reg_switch_showvoice);
		phonePocketSwitch = (Switch)containerView.findViewById(R.id.reg_switch_phonePocket);
		// Initial states are set before the change listeners are attached, so filling the switches
		// does not fire those listeners.
		phonePocketSwitch.setChecked(GlobalVar.getInstance().isHipRotation());
		currentUser = GlobalVar.getInstance().getCurrentUser();
		
		// A unit of 1 shows the second name; any other value, including 0 or an unexpected number,
		// shows the first.
		if(currentUser.getUnit() == 1){
			unitsText.setText(unitNames[1]);
		}else {
			unitsText.setText(unitNames[0]);
		}
		
		if(currentUser.getSound_direct_promot() == 1){
			showVoiceSwitch.setChecked(true);
		}else {
			showVoiceSwitch.setChecked(false);
		}
		
		unitsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showUnitPicker();
			}
		});
		
		// Voice changes only alter the in-memory user; they reach the database when
		// saveUserAndSync runs.
		showVoiceSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				if(checked){
					currentUser.setSound_direct_promot(1);
				}else {
					currentUser.setSound_direct_promot(0);
				}
			}
		});
		
		// This flag goes straight to GlobalVar instead of onto currentUser.
		phonePocketSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean checked) {
				if(checked){
					GlobalVar.getInstance().setHipRotation(true);
				}else {
					GlobalVar.getInstance().setHipRotation(false);
				}
				
			}
		});
		
		// Both labels read from GlobalVar's current user, so they show stored values, not unsaved
		// edits.
		updateGripText();
		updateHandicapText();
	}

	/**
	 * Every row uses this fragment's onClick, which dispatches on the view id.
	 */
	public void setClickListeners() {
		closeButton.setOnClickListener(this);
		myAccountLayout.setOnClickListener(this);
		myClubLayout.setOnClickListener(this);
		phoneInPocketLayout.setOnClickListener(this);
		mySwingGoalsLayout.setOnClickListener(this);
		gripLayout.setOnClickListener(this);
		handicapLayout.setOnClickListener(this);
		sharingLayout.setOnClickListener(this);
		advancedLayout.setOnClickListener(this);
		gripViewLayout.setOnClickListener(this);
	}
	
	/**
	 * Shows a two-item wheel in an alert with a single positive button. Closing the dialog any
	 * other way leaves the unit and its label unchanged.
	 */
	public void showUnitPicker(){
		final WheelView unitWheelView = new WheelView(activity);
		String[] units = new String[] { activity.getString(R.string.str12_18), activity.getString(R.string.str12_19) };
		unitWheelView.setViewAdapter(new ArrayWheelAdapter<String>(activity, units));
		// Preselects the wheel by the same rule as the label: 1 selects the second item, anything
		// else the first.
		if(GlobalVar.getInstance().getCurrentUser().getUnit() == 1){
			unitWheelView.setCurrentItem(1);
		}else {
			unitWheelView.setCurrentItem(0);
		}
		AlertDialog alertDialogBuilder = new AlertDialog.Builder(activity).create();
		alertDialogBuilder.setView(unitWheelView);
		alertDialogBuilder.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str1_3),new    
		                      	  DialogInterface.OnClickListener() {
		                    	      
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 // Wheel index maps straight to the unit value, for example picking the
						 // second item shows unitNames[1] and stores unit 1.
						 unitsText.setText(unitNames[unitWheelView.getCurrentItem()]);
						 if(unitWheelView.getCurrentItem() == 0){
							 currentUser.setUnit(0);
						 }else {
							 currentUser.setUnit(1);
						}
						dialog.dismiss();
					}
			   });
		 
		  alertDialogBuilder.show();        		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close button finishes the activity, which takes the fragment through its lifecycle
		// and so triggers the save in onStop().
		case R.id.setting_close:
			activity.finish();
			activity.overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
			break;
		case R.id.setting_myclub:
			// the club editor lives in its own host activity
			activity.startActivity(new Intent(activity, DashBoardClubsActivity.class));
			break;
		case R.id.setting_phoneInPocket:
			showPhoneInPocketDialog();
			break;
		case R.id.setting_MySwingGoals:
			// The flag is static, so it is cleared before the new SwingGoalsFragment is created
			// and shown.
			SwingGoalsFragment.registering = false;
			openFragment(new SwingGoalsFragment());
			break;
		// The grip value row and the grip row both open the same grip editor.
		case R.id.settingGripView:
			openFragment(new GripSettingFragment());
			break;
		case R.id.setting_Grip:
			openFragment(new GripSettingFragment());
			break;
		case R.id.setting_Handicap:
			openFragment(new HandicapSettingFragment());
			break;
		case R.id.setting_Advanced:
			openFragment(new AdvancedSettingsFragment());
			break;
		}
	}
	
	/**
	 * Shows an information dialog with a custom layout stretched to the full screen width and
	 * centred, closed by its cancel image.
	 */
	public void showPhoneInPocketDialog(){
		
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		LayoutInflater factory = LayoutInflater.from(activity);
		final View tipsDialogView = factory.inflate(R.layout.setting_phone_in_pocket_info, null);
		tipsDialogView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		Window window = alertDialog.getWindow();
		
		// The custom view is set after show(), which replaces the alert layout installed when the
		// dialog is first shown; set earlier, that layout would cover it.
		alertDialog.show();
		alertDialog.setContentView(tipsDialogView);
		
		ImageView cancleBtn = (ImageView) tipsDialogView.findViewById(R.id.cancle_btn);
		cancleBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		}); 

		// The window attributes are changed after showing, so the width override applies to the
		// displayed window.
		LayoutParams params = window.getAttributes();
		params.width = DisplayHelper.getInstance().getScreenWidth(activity);
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
	}


	/**
	 * Delegates to the host activity, which decides how the fragment replaces this one.
	 */
	public void openFragment(Fragment fragment) {
		activity.replaceFragment(fragment);
	}

	/**
	 * Both values are rounded to whole numbers and joined by an underscore, for example position
	 * 3.6 and posture 2.0 give "4_2".
	 */
	public void updateGripText() {
		gripText.setText(String.format("%.0f", GlobalVar.getInstance()
				.getCurrentUser().getGrip_position())
				+ "_"
				+ String.format("%.0f", GlobalVar.getInstance()
						.getCurrentUser().getGrip_posture()));
	}

	/**
	 * handindex2 is clamped to 0..9 before indexing the decimals, for example handindex1 7 with
	 * handindex2 15 and handstyle 0 gives "7.9  " followed by the first style label.
	 */
	public void updateHandicapText() {
		handicapText.setText(GlobalVar.getInstance().getCurrentUser()
				.getHandindex1()
				+ handIndexDecimals[Math.max(0, Math.min(handIndexDecimals.length - 1,
						GlobalVar.getInstance().getCurrentUser().getHandindex2()))]
				+ "  "
				+ handStyleLabels[GlobalVar.getInstance().getCurrentUser()
						.getHandstyle()]);
	}
}
