/*
 * Launch screen that prepares the app on a background thread and then routes to the first real
 * screen. Each onResume starts a task that opens the database, derives a device identifier for
 * DatabaseManager and the crash reporter, removes an unfinished user unless an upgrade is in
 * progress, and builds the GlobalVar and club-data singletons. Back on the UI thread, the current
 * user and the upgrade flag choose the next activity: registration while upgrading, account
 * creation when no user exists, otherwise the home screen.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.ClubFaceAngleHelper;
import com.ixbetia.golfsense.util.ClubImageResolver;
import com.ixbetia.golfsense.util.ClubMakeHelper;
import com.ixbetia.golfsense.util.ClubModelHelper;
import com.ixbetia.golfsense.util.ClubShaftHelper;
import com.ixbetia.golfsense.util.ClubStaticDataHelper;
import com.ixbetia.golfsense.util.ClubSubShaftHelper;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.ClubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.DatabaseHelper;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.data.prefs.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.acra.ACRA;

public class LaunchActivity extends BaseActivity {

	final static String TAG = LaunchActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_launch);
		Logger.logInfo(TAG, "onCreate");
	}

	@Override
	protected void onResume() {
		Logger.logInfo(TAG, "onResume");
		super.onResume();

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// The database is opened before any of the DatabaseManager calls below.
				DatabaseHelper.getInstance().openDb();
				// get device identifier
				String device_identifier = null;
				String androidId = Settings.Secure.getString(
						LaunchActivity.this.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				String deviceId = ((TelephonyManager) LaunchActivity.this
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();
				String serialkey = Build.SERIAL;
				Logger.logInfo("androidId=", androidId + "");
				Logger.logInfo("deviceId=", deviceId + "");
				Logger.logInfo("serialId=", serialkey + "");

				try {
					// The identifier is a name-based UUID of the three strings joined together; a
					// null part enters as the text "null", so a device gives the same UUID on each
					// launch while these values stay the same.
					device_identifier = UUID
							.nameUUIDFromBytes(
									(androidId + deviceId + serialkey)
											.getBytes("utf8")).toString();
				} catch (UnsupportedEncodingException e) {
					// If encoding fails, device_identifier stays null and null is what gets stored
					// and reported.
					e.printStackTrace();
				}

				DatabaseManager.getInstance().setDevice_identifier(
						device_identifier);
				ACRA.getErrorReporter().putCustomData("device_identifier",
						device_identifier);

				// During an upgrade the unfinished user is kept, since onPostExecute sends that
				// user back into registration.
				if (!UserPrefs.isUpgrading(AppContext.getInstance()))
					DatabaseManager.getInstance().deleteUnfinishedUser();

				// 预先加载GlobalVar实例
				GlobalVar.getInstance();
				// 加载静态数据
				ClubStaticDataHelper.getInstance();
				// Each getInstance builds its singleton here on the worker thread, so later use on
				// the UI thread finds it ready.
				ClubMakeHelper.getInstance();
				ClubModelHelper.getInstance();
				ClubImageResolver.getInstance();
				ClubTypeManager.getInstance();
				ClubSubTypeManager.getInstance().getSubTypeNameMap();
				ClubShaftHelper.getInstance().getShaftStringKeyMap();
				ClubSubShaftHelper.getInstance();
				ClubFaceAngleHelper.getInstance();
				Logger.logInfo(TAG, "before sleep");
				try {
					// A fixed 500 ms pause keeps the launch layout on screen at least that long
					// after loading; an interrupt only cuts it short.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Logger.logInfo(TAG, "after sleep");

				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				// 判断currentUser是否存在
				ZGUsersBean user = GlobalVar.getInstance().getCurrentUser();
				// With a user and an upgrade in progress, registration opens and the first-record
				// flag is marked; this branch does not call finish, so the launch screen stays in
				// the back stack.
				if (user != null
						&& UserPrefs.isUpgrading(AppContext.getInstance())) {
					Logger.logInfo(TAG, "isupgrading currentUser=\t" + user.get__id());
					Intent intent = new Intent(LaunchActivity.this,
							RegisterActivity.class);
					intent.setAction("ACTION_FROM_LOGIN_NO_GOAL");
					startActivity(intent);
					GlobalVar.getInstance().markFirstRecordDone();
				} else {
					// 如果不存在，打开添加账号模块
					if (null == user) {
						Logger.logInfo(TAG, "currentUser= null or pga\t");
						Intent intent = new Intent(LaunchActivity.this,
								AccountAddActivity.class);
						intent.putExtra("KEY_FROM_DUMMYSTART", true);
						// The activity finishes right after starting, so no result for request
						// code 0 comes back here.
						startActivityForResult(intent, 0);
						finish();

					}
					// 如果存在，判断是否为pga,进入dash界面
					else {
						Logger.logInfo(TAG, "currentUser=\t" + user.get__id());

						Intent intent = new Intent(LaunchActivity.this,
								HomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// User id 1 gets the PGA history action; any other id opens the dashboard.
						if (user.get__id() == 1) {
							intent.setAction("ACTION_PGA_HISTORY");
						} else {
							intent.setAction("ACTION_DASH");
						}

						startActivity(intent);
						finish();
					}
				}
			}
		}.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.logInfo(TAG, "onPause");
	}

	@Override
	protected void onDestroy() {
		Logger.logInfo(TAG, "onDestroy");
		super.onDestroy();
	}

}
