package com.ixbetia.golfsense.ui;

import android.content.Intent;
import android.os.Looper;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dashboard tests' set-up: a signed-in user without goals and three stored swings (scores 70-72,
 * May 10-12 2014), HomeActivity opened as LaunchActivity opens it (ACTION_DASH).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DashTestBase {
	protected ZGUsersBean user;
	protected ActivityController<HomeActivity> controller;
	protected HomeActivity activity;

	@Before
	public void openHome() throws Exception {
		user = new ZGUsersBean();
		user.setEmail("ann@example.com");
		user.setFname("Ann");
		user.setLname("Lee");
		user.setRight_handed(1);
		user.set__id(Integer.parseInt(DatabaseManager.getInstance().insertUsers(user).getLastPathSegment()));
		GlobalVar.getInstance().setCurrentUser(user);
		GlobalVar.getInstance().setCurrentClub((ZGClubsBean) DatabaseManager.getInstance().getPgaClubs().get(0));
		long last = 0;
		for (int score = 70; score < 73; score++) last = storeSwing(score, score + 20);
		GlobalVar.getInstance().setCurrentSwingId(last);
		controller = Robolectric.buildActivity(HomeActivity.class, new Intent("ACTION_DASH")).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
		await(() -> HomeFragment.started);
	}

	@After
	public void closeHome() {
		controller.pause().stop().destroy();
		GlobalVar g = GlobalVar.getInstance();
		g.setCurrentUser(null);
		g.setSelectedUser(null);
		g.setCurrentClub(null);
		g.setCurrentSwingId(-1);
		g.setHistorySwingId(-1);
		g.setRecordingActive(false);
		AppConfig.childIndex = -1;
		HomeFragment.started = false;
		HomeFragment.activity = null;
		DashboardFragment.showing = false;
		DashboardFragment2.clickEnabled = true;
		UserHistoryFragment.syncRefreshing = false;
		RotatableGLView.instance = null;
	}

	/** A swing of the user on May (10 + score % 10), 2014: tempo 3, club speed `speed` mph. */
	protected long storeSwing(int score, int speed) {
		ZGSwingsBean swing = new ZGSwingsBean();
		swing.setUser_id(user.get__id());
		swing.setScore(score);
		swing.setImpact_speed(speed);
		swing.setHand_speed(20);
		swing.setUpswing_A_time(0.6);
		swing.setUpswing_B_time(0.3);
		swing.setDownswing_impact_time(0.3);
		swing.setClub_type_1(1);
		swing.setImpact_detect(1);
		swing.setYear(2014);
		swing.setMonth(5);
		swing.setDay(10 + score % 10);
		swing.setClient_created(1400000000000L + score * 60000L);
		swing.setL_id(swing.getClient_created());
		DatabaseManager.getInstance().insertSwings(swing);
		return swing.getL_id();
	}

	protected void click(int id) {
		idle();
		activity.findViewById(id).performClick();
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (tasks finish on their own threads) until the condition holds. */
	protected void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1500; i++) {
			idle();
			if (condition.call()) return;
			Thread.sleep(10);
		}
		fail("condition not reached");
	}
}
