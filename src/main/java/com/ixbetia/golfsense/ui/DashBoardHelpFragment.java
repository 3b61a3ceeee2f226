/*
 * Presents the help menu inside a DashBoardHelpActivity and routes each row tap to its
 * destination. onAttach stores the host activity, then onViewCreated looks up the rows and version
 * text and registers this fragment as the single click listener for all of them. onClick
 * dispatches on the view id: close finishes the host with a slide-out animation, two rows start
 * in-app help activities, the calibration row swaps in CalibrationInfoFragment through the host,
 * and the remaining rows open web pages with ACTION_VIEW intents.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.ui.activities.DashBoardHelpActivity;
import com.ixbetia.golfsense.ui.activities.HowToConnectActivity;
import com.ixbetia.golfsense.ui.activities.HowToUseActivity;
import com.ixbetia.golfsense.util.PackageUtils;

public class DashBoardHelpFragment extends Fragment implements OnClickListener {

	private static final String tag = DashBoardSettingFragment.class.getSimpleName();
	private DashBoardHelpActivity activity;
	private ImageView closeButton;
	private RelativeLayout connectRow, howToUseRow, calibrationRow, videoRow, manualRow, supportRow, versionRow;
	private TextView versionText;
	@Override
	public void onAttach(Activity activity) {
		// The cast means this fragment can only be attached to a DashBoardHelpActivity; any other
		// host throws ClassCastException here.
		this.activity = (DashBoardHelpActivity)activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dashboard_help, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews reads getView(), which is only non-null from this callback onward, and
		// setListeners needs the fields that initViews fills, so this order is required.
		initViews();
		setListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initViews() {
		View view = getView();
		closeButton = (ImageView)view.findViewById(R.id.help_close);
		connectRow = (RelativeLayout)view.findViewById(R.id.setting_HowToConnect);
		howToUseRow = (RelativeLayout)view.findViewById(R.id.setting_HowToUseGolfSense);
		calibrationRow = (RelativeLayout)view.findViewById(R.id.setting_Calibration);
		videoRow = (RelativeLayout)view.findViewById(R.id.setting_VideoTutorials);
		manualRow = (RelativeLayout)view.findViewById(R.id.setting_UserManual);
		supportRow = (RelativeLayout)view.findViewById(R.id.setting_CustomerSupport);
		versionRow = (RelativeLayout)view.findViewById(R.id.help_version);
		versionText = (TextView)view.findViewById(R.id.dashboard_help_version);
		// The version label is filled from the package's version name each time the view is
		// created.
		versionText.setText(PackageUtils.getVersionName(activity));
	}

	public void setListeners() {
		closeButton.setOnClickListener(this);
		connectRow.setOnClickListener(this);
		howToUseRow.setOnClickListener(this);
		calibrationRow.setOnClickListener(this);
		videoRow.setOnClickListener(this);
		manualRow.setOnClickListener(this);
		supportRow.setOnClickListener(this);
		versionRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.help_close:
				// overridePendingTransition is called right after finish so that the exit uses the
				// slide-to-right animations instead of the default.
				activity.finish();
				activity.overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
				break;
			case R.id.setting_HowToConnect:
				Intent connectintent = new Intent(activity, HowToConnectActivity.class);
				activity.startActivity(connectintent);
				break;
			case R.id.setting_HowToUseGolfSense:
				Intent howToInent = new Intent(activity,HowToUseActivity.class);
				activity.startActivity(howToInent);
				break;
			case R.id.setting_Calibration:
				// Calibration info is shown in place within the host activity rather than as a new
				// activity.
				switchFragment(new CalibrationInfoFragment());
				break;
			case R.id.setting_VideoTutorials:
				Uri videoUri = Uri.parse("https://support.example/customer/portal/topics/633998-video-tutorials");
				Intent videoIntent = new Intent(Intent.ACTION_VIEW, videoUri);
				// startActivity throws ActivityNotFoundException if no app on the device can
				// handle the VIEW intent for the link.
				startActivity(videoIntent);
				break;
			case R.id.setting_UserManual:
				Uri userGuide = Uri.parse("https://support.example/customer/portal/articles/1571691-user-guide");
				Intent manualIntent = new Intent(Intent.ACTION_VIEW, userGuide);
				startActivity(manualIntent);
				break;
			case R.id.setting_CustomerSupport:
				Uri supportUri = Uri.parse("https://support.example");
				Intent supportIntent = new Intent(Intent.ACTION_VIEW, supportUri);
				startActivity(supportIntent);
				break;
			case R.id.help_version:
				Uri uri = Uri.parse("http://www.vendor.example");
				Intent versionIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(versionIntent);
				break;
		}
	}

	private int selectedIndex = -1;

	public void switchFragment(Fragment fragment){
		// Delegates to the host, which owns the fragment container, so onAttach must have run
		// before this is called.
		activity.replaceFragment(fragment);
	}
}
