/*
 * Sets up and tears down the home screen tests. openHome stores a user, a current PGA club and
 * three swings, builds HomeActivity and waits for the home fragment. closeHome destroys the
 * activity, deletes the rows and resets every GlobalVar field and static flag a test may change,
 * since these and the database survive between tests. The helpers idle the main looper around each
 * click or lookup. await and settle poll with short sleeps, because loading runs on other threads.
 */
package com.ixbetia.golfsense.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.R;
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
 * Home tests' set-up: a signed-in user with three stored swings, the newest one current, and
 * HomeActivity opened as LaunchActivity opens it (ACTION_DASH), its swing view showing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {
	protected ZGUsersBean user;
	/**
	 * Filled oldest first by openHome: scores 70, 71, 72 and speeds 90, 91, 92; index 2 is made
	 * current.
	 */
	protected long[] swingIds = new long[3];
	protected ActivityController<HomeActivity> controller;
	protected HomeActivity activity;
	protected HomeFragment home;

	@Before
	public void openHome() throws Exception {
		user = new ZGUsersBean();
		user.setEmail("ann@example.com");
		user.setFname("Ann");
		user.setLname("Lee");
		user.setHeight(170);
		user.setRight_handed(1);
		// The insert returns a content Uri whose last path segment is the new row id.
		user.set__id(Integer.parseInt(DatabaseManager.getInstance().insertUsers(user).getLastPathSegment()));
		GlobalVar.getInstance().setCurrentUser(user);
		// Needs at least one PGA club in the database; the first becomes the current club.
		GlobalVar.getInstance().setCurrentClub((ZGClubsBean) DatabaseManager.getInstance().getPgaClubs().get(0));
		// Scores 70 to 72 give days 10, 11, 12 and l_ids 1400004200000, 1400004260000 and
		// 1400004320000.
		for (int i = 0; i < swingIds.length; i++) swingIds[i] = storeSwing(70 + i, 90 + i);
		GlobalVar.getInstance().setCurrentSwingId(swingIds[2]);
		controller = Robolectric.buildActivity(HomeActivity.class, new Intent("ACTION_DASH")).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
		home = activity.getCenterFragment();
		// The fragment's started flag plus three swing bars show the first load is done.
		await(() -> HomeFragment.started && home.swingList.getChildCount() == 3);
	}

	@After
	public void closeHome() {
		controller.pause().stop().destroy();
		// the database outlives the test
		DatabaseManager.getInstance().deleteSwings("user_id = ? ", new String[] { Integer.toString(user.get__id()) });
		DatabaseManager.getInstance().deleteUsers("_id = ? ", new String[] { Integer.toString(user.get__id()) });
		// Each reset restores what the next openHome starts from; -1 means no swing picked.
		GlobalVar g = GlobalVar.getInstance();
		g.setCurrentUser(null);
		g.setSelectedUser(null);
		g.setCurrentClub(null);
		g.setCurrentSwingId(-1);
		g.setHistorySwingId(-1);
		g.setCompareSwingId(-1);
		g.setSwinging(false);
		g.setRecordingActive(false);
		AppConfig.compareMode = false;
		AppConfig.childIndex = -1;
		HomeFragment.started = false;
		HomeFragment.calibrated = false;
		HomeFragment.activity = null;
		DashboardFragment.showing = false;
		DashboardFragment2.clickEnabled = true;
		UserHistoryFragment.syncRefreshing = false;
		RotatableGLView.instance = null;
	}

	/** A swing of the user: tempo 0.9/0.3, club speed `speed` mph, hand speed 20, plane fits 85 % / 70 %. */
	protected long storeSwing(int score, int speed) {
		return storeSwing(user.get__id(), score, speed);
	}

	/**
	 * All dates fall in May 2014 with day 10 + score % 10, and l_id equals client_created =
	 * 1400000000000 + score × 60000, so two swings with the same score share an l_id; callers pass
	 * distinct scores.
	 */
	protected long storeSwing(long userId, int score, int speed) {
		ZGSwingsBean swing = new ZGSwingsBean();
		swing.setUser_id(userId);
		swing.setScore(score);
		swing.setImpact_speed(speed);
		swing.setHand_speed(20);
		swing.setUpswing_A_time(0.6);
		swing.setUpswing_B_time(0.3);
		swing.setDownswing_impact_time(0.3);
		swing.setUp_down_swing_GOF(0.85);
		swing.setHand_fit(0.7);
		swing.setUpswing_club_posture(12);
		swing.setHip_rotation_over_before_transition(40);
		swing.setHip_rotation_too_late_after_transition(30);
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

	protected ZGSwingsBean stored(long id) {
		// Gives null when no row matches, which deleteRemovesTheSwing relies on.
		return DatabaseManager.getInstance().querySwingOne("l_id =? ", new String[] { Long.toString(id) }, null);
	}

	protected void click(int id) {
		// Idling before lets pending layout and posted work finish; idling after runs what the
		// click posted.
		idle();
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps the MENU button, which opens the bottom drawer with the swing actions. */
	protected void openDrawer() {
		idle();
		View menu = find(R.id.bottom_menu_btn);
		int[] at = new int[2];
		// Window coordinates of the button's top-left; adding half its size gives its center.
		menu.getLocationInWindow(at);
		float x = at[0] + menu.getWidth() / 2f, y = at[1] + menu.getHeight() / 2f;
		View window = activity.getWindow().getDecorView();
		// The down/up pair goes to the decor view, so the tap reaches the button through normal
		// touch dispatch rather than performClick.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	protected View find(int id) {
		return activity.findViewById(id);
	}

	protected void idle() {
		// Runs every task due now on the main looper; delayed tasks wait until its clock moves.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the screen's delayed tasks run out (real time: they sleep on their own threads). */
	protected void settle(long millis) throws Exception {
		// Polls by wall clock, idling every 10 ms, because these delays are slept on other
		// threads, not on the looper clock.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) idle();
	}

	/** Runs the main looper (tasks finish on their own threads) until the condition holds. */
	protected void await(Callable<Boolean> condition) throws Exception {
		// 1500 rounds with a 10 ms sleep give each condition at least 15 s before the test fails.
		for (int i = 0; i < 1500; i++) {
			idle();
			if (condition.call()) return;
			Thread.sleep(10);
		}
		fail("condition not reached");
	}
}
