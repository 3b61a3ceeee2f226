/*
 * Home menu fragment that shows the user's swing and club totals and opens the dashboard screens.
 * loadData runs a background query for the current user's totals into dashboardData and writes
 * them to two text views on the UI thread; it runs from onViewCreated and again on every onResume.
 * A tap passes the static clickEnabled gate, closes it, picks a target, expands the host's sidebar
 * and starts the screen after a short Handler delay; a later delayed runnable reopens the gate.
 * Account results return through onActivityResult, where a sign-out flag finishes the host.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.DashboradData;
import com.ixbetia.golfsense.ui.activities.DashBoardAccountActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardClubsActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardHelpActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardSettingActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardStatisActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardSwingGoalsActivity;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.ui.activities.LabReportsListActivity;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

public class DashboardFragment2 extends Fragment implements View.OnClickListener {
	static final String TAG= DashboardFragment2.class.getSimpleName();
	HomeActivity activity;

	private RelativeLayout accountLayout;
	private RelativeLayout mySwingGoalsLayout;
	private RelativeLayout clubsLayout;
	private RelativeLayout statsLayout;
	private RelativeLayout historyLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout labReportsLayout;


	/**
	 * Set in onClick and read later by the launcher runnables when they fire. It stays null for
	 * the history entry, which takes its own path.
	 */
	Intent launchIntent;
	
	TextView swingNumText;
	TextView clubNumText;
	/**
	 * Written on the background thread by DataLoadTask and read on the UI thread. It keeps its
	 * last value when there is no current user.
	 */
	DashboradData dashboardData = null;
	
	/**
	 * Static, so it is shared by every instance. A tap closes it, and a reset runnable reopens it
	 * 500 ms after the launch runnable runs, so taps made during a transition are dropped.
	 */
	public static boolean clickEnabled = true;

	@Override
	public void onAttach(Activity a) {
		// The host must be a HomeActivity, because the sidebar and menu methods used below are
		// called on it.
		activity = (HomeActivity)a;
		super.onAttach(a);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return LayoutInflater.from(activity).inflate(R.layout.fragment_dashboard_menu, null);
	}
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		Logger.logInfo("thread_name", Thread.currentThread().getId()+"");
		// bindViews runs first because both the UI update started by loadData and
		// setClickListeners use the fields it fills.
		bindViews();
		loadData();
		setClickListeners();
		super.onViewCreated(v, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On first display loadData has already run from onViewCreated, so the query runs a second
		// time here.
		loadData();
		// Collapses the host's sidebar after 400 ms, which pairs with the expandSidebar call made
		// before each launch.
		new Handler().postDelayed(new DelayedRefresh(this),400);
	}

	static class DelayedRefresh implements Runnable {
		final DashboardFragment2 fragment;
		DelayedRefresh(DashboardFragment2 f){
			fragment = f;
		}
		@Override
		public void run() {
			fragment.activity.collapseSidebar();
		}
	}

	public void bindViews() {
		// getView returns the inflated layout only after onCreateView has returned, so this must
		// be called from onViewCreated or later.
		View v = getView();
		accountLayout = (RelativeLayout)v.findViewById(R.id.dash_myAccount);
		mySwingGoalsLayout = (RelativeLayout)v.findViewById(R.id.dash_mySwingGoals);
		clubsLayout = (RelativeLayout)v.findViewById(R.id.dash_clubs);
		statsLayout =(RelativeLayout) v.findViewById(R.id.dash_mystats);
		historyLayout =(RelativeLayout) v.findViewById(R.id.dash_myHistory);
		settingLayout =(RelativeLayout) v.findViewById(R.id.dash_setting);
		helpLayout = (RelativeLayout)v.findViewById(R.id.dash_help);
		labReportsLayout = (RelativeLayout)v.findViewById(R.id.dash_lab_reports);

		swingNumText =(TextView) v.findViewById(R.id.dash_statsSwingnum);
		clubNumText =(TextView) v.findViewById(R.id.dash_statsClubnum);
	}

	public void loadData() {
		Logger.logInfo("Thread_init_data",Thread.currentThread().getId()+"");
		DataLoadTask loadDataTaks = new DataLoadTask(this);
		// Passes an empty array, so the query gets no parameters and reads the user from GlobalVar
		// instead.
		loadDataTaks.execute(new String[0]);
	}
	static class DataLoadTask extends AsyncTask {
		final DashboardFragment2 fragment;
		DataLoadTask(DashboardFragment2 f){
			fragment = f;
		}
		@Override
		protected void onPostExecute(Object result) {
			// doInBackground always returns null, so the result here is null; the cast only
			// matches the helper's signature.
			updateViews((Void) result);
		}
		protected void updateViews(Void result) {
			// onPostExecute already runs on the UI thread, so runOnUiThread executes UiUpdater at
			// once rather than queueing it.
			fragment.activity.runOnUiThread(new UiUpdater(this));
		}
		static class UiUpdater implements Runnable{
			final DataLoadTask task;
			UiUpdater(DataLoadTask t){
				task= t;
			}
			@Override
			public void run() {
				Logger.logInfo("thread_new_name", Thread.currentThread().getId()+"");
				// When no data has been loaded, the update is skipped and the text views keep
				// whatever they showed.
				if (task.fragment.dashboardData != null) {
					task.fragment.swingNumText.setText(task.fragment.dashboardData.getTotalSwings() + "");
					task.fragment.clubNumText.setText(task.fragment.dashboardData.getTotalClubs() + "");
				}
			}
		}
		@Override
		protected Object doInBackground(Object... params) {
			return queryDashboardData((String[]) params);
		}
		protected Void queryDashboardData(String... params) {
			Logger.logInfo("thread_back_name", Thread.currentThread().getId()+"");
			// With no current user the query is skipped and dashboardData keeps its previous
			// value.
			if (GlobalVar.getInstance().getCurrentUser()!=null)
				fragment.dashboardData = DashboradData.querySwingSize(GlobalVar.getInstance().getCurrentUser().get__id() + "");
			return null;
		}
	}

	public void setClickListeners() {
		accountLayout.setOnClickListener(this);
		mySwingGoalsLayout.setOnClickListener(this);
		clubsLayout.setOnClickListener(this);
		statsLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		labReportsLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (clickEnabled) {
			// The gate closes before anything else, so a second tap during the delays below is
			// ignored.
			clickEnabled = false;
			launchIntent = null;
			switch (v.getId()) {
			case R.id.dash_myAccount:
				launchIntent = new Intent(activity, DashBoardAccountActivity.class);
				// Account and statistics return early and skip the shared launch at the end,
				// because they need startActivityForResult with request codes 1 and 0.
				activity.expandSidebar();
				new Handler().postDelayed(new AccountLauncher(this), 100);
				Analytics.logEventWithPage("page.tapped.home", "my_account");
				return;
			case R.id.dash_mySwingGoals:
				SwingGoalsFragment.registering = false;
				launchIntent = new Intent(activity, DashBoardSwingGoalsActivity.class);
				Analytics.logEventWithPage("page.tapped.home", "my_swing_goals");
				break;
			case R.id.dash_lab_reports:
				launchIntent = new Intent(activity, LabReportsListActivity.class);
				Analytics.logEventWithPage("page.tapped.home", "lab_reports");
				break;
			case R.id.dash_clubs:
				launchIntent = new Intent(activity, DashBoardClubsActivity.class);
				Analytics.logEventWithPage("page.tapped.home", "my_clubs");
				break;

			case R.id.dash_mystats:
				launchIntent = new Intent(activity, DashBoardStatisActivity.class);
				activity.expandSidebar();
				new Handler().postDelayed(new StatisticsLauncher(this), 100);
				Analytics.logEventWithPage("page.tapped.home", "my_statistics");
				return;
			case R.id.dash_myHistory:
				// History leaves launchIntent null, so the shared launch below is skipped.
				// HistoryLauncher opens the right menu after 500 ms, and its reset reopens the
				// gate 500 ms after that, 1000 ms after the tap.
				AppConfig.resetHistory = AppConfig.historyFromDashboard = true;
				GlobalVar.getInstance().setSelectedUser(GlobalVar.getInstance().getCurrentUser());
				new Handler().postDelayed(new HistoryLauncher(this), 500);
				Analytics.logEventWithPage("page.tapped.home", "my_history");
				break;
			case R.id.dash_setting:
				launchIntent = new Intent(activity, DashBoardSettingActivity.class);
				Analytics.logEventWithPage("page.tapped.home", "settings");
				break;
			case R.id.dash_help:
				// Help is the only target opened without an analytics event.
				launchIntent = new Intent(activity, DashBoardHelpActivity.class);
				break;
			}
			// Reached by the goals, lab reports, clubs, settings and help entries, which all share
			// this launch.
			if (launchIntent!=null) {
				activity.expandSidebar();
				new Handler().postDelayed(new ActivityLauncher(this), 100);
			}
		}
	}

	static class AccountLauncher implements Runnable {
		final DashboardFragment2 fragment;
		AccountLauncher(DashboardFragment2 f){
			fragment = f;
		}
		@Override
		public void run() {
			// setFlags replaces any flags the intent already had. FLAG_ACTIVITY_SINGLE_TOP keeps a
			// second copy from being created when that activity is already on top.
			fragment.launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 1 is the one onActivityResult checks for the sign-out flag.
			fragment.activity.startActivityForResult(fragment.launchIntent, 1);
			fragment.activity.overridePendingTransition(R.anim.activity_out_to_left, R.anim.activity_int_to_left);
			Logger.logInfo(TAG, "startActivityForResult(intent,REQUEST_ACCOUNT_CODE)");
			new Handler().postDelayed(new AccountLaunchReset(this), 500);
		}
		static class AccountLaunchReset implements Runnable {
			final AccountLauncher launcher;
			AccountLaunchReset(AccountLauncher l){
				launcher = l;
			}
			@Override
			public void run() {
				clickEnabled = true;
			}
		}
	}
	static class StatisticsLauncher implements Runnable {
		final DashboardFragment2 fragment;
		StatisticsLauncher(DashboardFragment2 f){
			fragment = f;
		}
		@Override
		public void run() {
			fragment.launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0, which onActivityResult accepts without doing anything.
			fragment.activity.startActivityForResult(fragment.launchIntent, 0);
			fragment.activity.overridePendingTransition(R.anim.activity_out_to_left, R.anim.activity_int_to_left);
			new Handler().postDelayed(new StatisticsLaunchReset(this), 500);
		}
		static class StatisticsLaunchReset implements Runnable {
			final StatisticsLauncher launcher;
			StatisticsLaunchReset(StatisticsLauncher l){
				launcher = l;
			}
			@Override
			public void run() {
				clickEnabled = true;
			}
		}
	}

	static class HistoryLauncher implements Runnable {
		final DashboardFragment2 fragment;
		HistoryLauncher(DashboardFragment2 f){
			fragment = f;
		}
		@Override
		public void run() {
			// Instead of starting an activity, history is shown in the host's right menu, using
			// the selected user set in onClick.
			fragment.activity.showRightMenu();
			new Handler().postDelayed(new HistoryLaunchReset(this),500);
		}
		static class HistoryLaunchReset implements Runnable {
			final HistoryLauncher launcher;
			HistoryLaunchReset(HistoryLauncher l){
				launcher = l;
			}
			@Override
			public void run() {
				clickEnabled = true;
			}
		}
	}

	static class ActivityLauncher implements Runnable {
		final DashboardFragment2 fragment;
		ActivityLauncher(DashboardFragment2 f){
			fragment = f;
		}
		@Override
		public void run() {
			fragment.launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.activity.startActivity(fragment.launchIntent);
			fragment.activity.overridePendingTransition(R.anim.activity_out_to_left, R.anim.activity_int_to_left);
			// The gate reopens 500 ms after the start, so a new tap is accepted about 600 ms after
			// the previous one (100 ms delay plus 500 ms).
			new Handler().postDelayed(new ActivityLaunchReset(this), 500);
		}
		static class ActivityLaunchReset implements Runnable {
			final ActivityLauncher launcher;
			ActivityLaunchReset(ActivityLauncher l){
				launcher = l;
			}
			@Override
			public void run() {
				clickEnabled = true;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logInfo(TAG, "onActivityResult request="+requestCode+", result="+resultCode);
		switch (requestCode) {
			case 0:
				break;
			case 1:
				Logger.logInfo(TAG, "activity result REQUEST_ACCOUNT_CODE");
				// Finishes the host only when the account screen returned RESULT_OK with data
				// whose KEY_ACCOUNT_SIGNOUT extra is true; a missing extra counts as false.
				if (resultCode==Activity.RESULT_OK && data!=null) {
					boolean resultData = data.getBooleanExtra("KEY_ACCOUNT_SIGNOUT", false);
					if (resultData) {
						activity.finish();
					}
				}
				break;
		}
	}

}
