/*
 * Checks where LaunchActivity sends each kind of stored user, and that BaseActivity tells the
 * DeviceManager once when the app goes to the background and once when it returns. Each routing
 * test stores a user through DatabaseManager and makes it GlobalVar's current user. launchAndRoute
 * then polls until LaunchActivity's worker starts a screen and returns that intent. The singletons
 * and BaseActivity's static flags live across tests in one process, so @After closes the database
 * and nulls them by reflection.
 */
package com.ixbetia.golfsense.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.DatabaseHelper;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.data.prefs.UserPrefs;
import com.ixbetia.golfsense.services.DeviceManager;
import com.ixbetia.golfsense.ui.DashboardFragment;
import com.ixbetia.golfsense.ui.HomeFragment;
import com.ixbetia.golfsense.ui.RotatableGLView;
import com.ixbetia.golfsense.util.GlobalVar;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.UUID;

/** App start: LaunchActivity's routing and BaseActivity's foreground/background handling. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {
	private Application app;
	/**
	 * Set by launchAndRoute so tests can check whether LaunchActivity finished after routing.
	 */
	private LaunchActivity launch;

	@Before
	public void phone() {
		app = RuntimeEnvironment.getApplication();
		// These are the phone identity values the launch path reads, and the first test recomputes
		// the device identifier from the same strings.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
	}

	/** The singletons keep the Context of the test that made them: drop them after each test. */
	@After
	public void reset() throws Exception {
		// BaseActivity keeps its foreground state in static flags, so they are set back to false
		// before the next test.
		BaseActivity.isInBackground = false;
		BaseActivity.isTaskChecked = false;
		// Closed before its field is nulled, so its database is not left open once the singleton
		// is dropped.
		DatabaseHelper.getInstance().close();
		// Every static field typed as its own class is set to null, so none of these singletons
		// carries this test's Context into the next.
		for (Class<?> c : new Class<?>[] { DatabaseHelper.class, DatabaseManager.class, GlobalVar.class })
			for (Field f : c.getDeclaredFields())
				if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
	}

	@Test
	public void withoutFinishedUserAccountAddOpensAndUnfinishedUserIsDropped() throws Exception {
		ZGUsersBean bob = user("bob@example.com", ""); // registration left half done
		GlobalVar.getInstance().setCurrentUser(bob);
		Intent next = launchAndRoute();
		assertEquals(AccountAddActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("KEY_FROM_DUMMYSTART", false));
		assertTrue(launch.isFinishing());
		// The half-registered user is deleted during launch, not merely skipped.
		assertEquals(0, users(bob).length);
		// nameUUIDFromBytes makes a name-based UUID from the MD5 of the UTF-8 bytes of ANDROID_ID,
		// device id and Build.SERIAL, joined in that order. Both the database and ACRA's custom
		// report data must hold this same value.
		String id = UUID.nameUUIDFromBytes(("9774d56d682e549c356938035643809" + Build.SERIAL).getBytes("utf8")).toString();
		assertEquals(id, DatabaseManager.getInstance().getDevice_identifier());
		assertEquals(id, ACRA.getErrorReporter().getCustomData("device_identifier"));
	}

	@Test
	public void storedUserOpensDashShowingThatUser() throws Exception {
		// A non-empty goals value makes Ann a finished user, unlike the empty goals of the first
		// test.
		ZGUsersBean ann = user("ann@example.com", "1|2|1,3.000");
		GlobalVar.getInstance().setCurrentUser(ann);
		// Two swings owned by Ann, each with its own creation time, give the dashboard a count of
		// 2 to show.
		for (int i = 0; i < 2; i++) {
			ZGSwingsBean swing = new ZGSwingsBean();
			swing.setUser_id(ann.get__id());
			swing.setClient_created(1400000000000L + i);
			DatabaseManager.getInstance().insertSwings(swing);
		}
		Intent next = launchAndRoute();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ACTION_DASH", next.getAction());
		assertTrue(launch.isFinishing());
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
		// setup does not change window focus, so focus is given here before the count is polled.
		home.windowFocusChanged(true);
		boolean shown = false;
		// Runs up to 500 rounds of idling and a 10 ms sleep, about 5 seconds, for the dashboard's
		// count to reach 2.
		for (int i = 0; i < 500 && !shown; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			TextView swings = (TextView) home.get().findViewById(R.id.dash_statsSwingnum);
			shown = swings != null && "2".equals(swings.getText().toString()); // the dashboard counts Ann's swings
			Thread.sleep(10);
		}
		// Teardown comes before the assertion, so the activity is destroyed and the fragment and
		// view statics are cleared even when the count never showed.
		home.pause().stop().destroy();
		HomeFragment.started = false;
		HomeFragment.activity = null;
		DashboardFragment.showing = false;
		RotatableGLView.instance = null;
		assertTrue(shown);
	}

	@Test
	public void referenceUserOpensPgaHistory() throws Exception {
		// Row 1 is not inserted by this test, so it comes with the fresh database, and it is the
		// user that routes to PGA history.
		GlobalVar.getInstance().setCurrentUser((ZGUsersBean) DatabaseManager.getInstance()
				.queryUsers("_id =? ", new String[] { "1" }, null).get(0));
		Intent next = launchAndRoute();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ACTION_PGA_HISTORY", next.getAction());
	}

	@Test
	public void upgradingUserKeptAndSentToRegister() throws Exception {
		ZGUsersBean ann = user("ann@example.com", "");
		GlobalVar.getInstance().setCurrentUser(ann);
		UserPrefs.setUpgrading(app, true);
		Intent next = launchAndRoute();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ACTION_FROM_LOGIN_NO_GOAL", next.getAction());
		// Unlike the other routes, LaunchActivity stays open when it hands an upgrading user to
		// RegisterActivity, and the user row is kept.
		assertFalse(launch.isFinishing());
		assertEquals(1, users(ann).length);
	}

	@Test
	public void leavingAndReturningTellTheLifecycleHandlerOnceEach() throws Exception {
		GlobalVar.getInstance().setCurrentUser(user("ann@example.com", "1|2|1,3.000"));
		// calls[0] counts foreground reports and calls[1] background ones. They are held in an
		// array so the anonymous subclass can change them.
		final int[] calls = new int[2];
		Field f = AppContext.class.getDeclaredField("deviceManager");
		f.setAccessible(true);
		// The app's DeviceManager is swapped through its private field, so BaseActivity's reports
		// land in this counting subclass.
		f.set(AppContext.getInstance(), new DeviceManager(app) {
			@Override public void onAppForeground() { calls[0]++; }
			@Override public void onAppBackground() { calls[1]++; }
		});
		ActivityController<HowToConnectActivity> screen = Robolectric.buildActivity(HowToConnectActivity.class).setup();
		screen.pause().stop(); // another screen of the app comes up: the app stays visible
		screen.restart().start().resume();
		// With the ActivityManager shadow untouched, a stop and restart count as moving between
		// screens, so neither handler is called.
		assertEquals(0, calls[0] + calls[1]);
		// the user leaves: our process drops to the background and another app's task is on top
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName(), android.os.Process.myPid(), null);
		// The process is marked background and the top task is the launcher's. Stopping now
		// reports one background, and restarting reports one foreground while the background count
		// stays 1.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf(am).setTasks(Collections.singletonList(task));
		screen.pause().stop();
		assertEquals(1, calls[1]);
		screen.restart().start().resume();
		assertEquals(1, calls[0]);
		assertEquals(1, calls[1]);
		screen.pause().stop().destroy();
	}

	private ZGUsersBean user(String email, String goals) {
		ZGUsersBean user = new ZGUsersBean();
		user.setEmail(email);
		user.setGoals(goals);
		// insertUsers returns a Uri ending in the new row id, which becomes the bean's __id so
		// later queries and deletes find the row.
		user.set__id(Integer.parseInt(DatabaseManager.getInstance().insertUsers(user).getLastPathSegment()));
		return user;
	}

	private Object[] users(ZGUsersBean user) {
		return DatabaseManager.getInstance().queryUsers("_id =? ", new String[] { "" + user.get__id() }, null).toArray();
	}

	/** Opens LaunchActivity and waits (its task runs on a worker thread) for the screen it starts. */
	private Intent launchAndRoute() throws Exception {
		// The field is set first so tests can inspect the activity after routing. Up to 1000 polls
		// of 10 ms, about 10 seconds, are allowed for the worker.
		launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(launch).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(10);
		}
		fail("LaunchActivity started nothing");
		return null;
	}
}
