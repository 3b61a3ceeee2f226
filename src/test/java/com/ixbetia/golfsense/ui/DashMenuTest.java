/*
 * Opens each dashboard-menu screen from HomeActivity's left pane, using the base class's activity
 * and stored user. It then checks what each screen shows and what it writes back through
 * DatabaseManager. tap shows the menu, clicks a row, runs the main looper and takes the intent the
 * menu started. open checks that intent's target and builds the activity from it, so each screen
 * gets the extras the menu sent. Saves are checked with storedUser and userFeeds, which reread
 * rows by the user's id. Static UI flags and the PowerSave timer are reset after every test.
 */
package com.ixbetia.golfsense.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.GoalsData;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.PowerSave;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.ui.activities.AccountAddActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardAccountActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardHelpActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardSettingActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardStatisActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardSwingGoalsActivity;
import com.ixbetia.golfsense.ui.activities.HowToConnectActivity;
import com.ixbetia.golfsense.ui.wheel.WheelView;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard menu's jobs, each from HomeActivity's left pane with the stored user and swings. */
public class DashMenuTest extends HomeTestBase {

	@After
	public void resetDash() {
		// These are static fields, so they keep their values across tests in one run. Without the
		// reset, one test's goal level or scroll lock would carry into the next.
		SwingGoalsFragment.goalLevel = -1;
		MyScrollView.scrollEnabled = true;
		// Stops the shared PowerSave timer so it keeps no pending count into the next test.
		PowerSave.getInstance(activity).stopTimer();
	}

	/** Taps a row of the left pane's menu and returns the intent the menu starts. */
	private Intent tap(int row) {
		activity.showLeftMenu();
		click(row);
		// Advances the main looper 600 ms so work the menu posts with a delay has run.
		// getNextStartedActivity returns null if nothing started yet, and the callers then fail on
		// that null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return shadowOf(activity).getNextStartedActivity();
	}

	private <T extends Activity> ActivityController<T> open(int row, Class<T> cls) {
		Intent started = tap(row);
		// Fails at once if the row opened a different screen than the caller expects.
		assertEquals(cls.getName(), started.getComponent().getClassName());
		// setup runs create, start and resume with the menu's own intent.
		return Robolectric.buildActivity(cls, started).setup();
	}

	private static String textOf(Activity a, int id) {
		View v = a.findViewById(id);
		// Returns null instead of throwing when the view is not inflated yet, so await conditions
		// can poll safely.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** Picks an item of the wheel in the latest dialog and confirms. */
	private void pickInDialog(int item) {
		// Idling first lets the click that opens the dialog finish showing it, so getLatestDialog
		// finds it.
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((WheelView) shadowOf(dialog).getView()).setCurrentItem(item);
		// The dialog's custom view is cast to the WheelView. Setting its item stands in for a
		// scroll, and the positive button applies it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private ZGUsersBean storedUser() {
		// Rereads the row instead of using the in-memory user, so assertions see what was actually
		// written.
		return DatabaseManager.getInstance().queryUserOne("_id = ? ", new String[] { Integer.toString(user.get__id()) }, null);
	}

	private int userFeeds() {
		return DatabaseManager.getInstance().queryFeeds("user_id = ? ", new String[] { Integer.toString(user.get__id()) }, null).size();
	}

	@Test
	public void menuShowsTheSwingTotal() throws Exception {
		activity.showLeftMenu();
		// The three swings the fixture stores for the user make up the menu's swing total.
		await(() -> "3".equals(textOf(activity, R.id.dash_statsSwingnum)));
	}

	@Test
	public void statisticsSummaryCountsTheStoredSwings() throws Exception {
		Activity stats = open(R.id.dash_mystats, DashBoardStatisActivity.class).get();
		await(() -> "3".equals(textOf(stats, R.id.dash_swingNum)));
		// The club stats page shows the current club (see the click below), so a club of type 1 is
		// made current first.
		ZGClubsBean driver = new ZGClubsBean();
		driver.setType1(1);
		GlobalVar.getInstance().setCurrentClub(driver);
		((ImageGallery) stats.findViewById(R.id.statis_gallery)).setSelection(1); // swiped to my stats
		await(() -> stats.findViewById(R.id.into_clubStats) != null);
		// The page is the parent of a view on the gallery's second page, and it must be as wide as
		// the gallery.
		View page = (View) stats.findViewById(R.id.statis_layout_02).getParent();
		assertEquals(stats.findViewById(R.id.statis_gallery).getWidth(), page.getWidth()); // a page spans the screen
		stats.findViewById(R.id.into_clubStats).performClick(); // my stats -> club stats of the current club
		await(() -> "3".equals(textOf(stats, R.id.club_stats_swings)));
	}

	@Test
	public void statisticsCountTheDaysSinceTheLastRangeSwing() throws Exception {
		// a month-end whose month length differs from this month's
		LocalDate last = LocalDate.now().getMonthValue() == 2 ? LocalDate.of(2013, 1, 31) : LocalDate.of(2013, 2, 28);
		// storeSwing adds a fourth swing with values 75 and 100 and returns its l_id. The swing is
		// then turned into a range swing by clearing impact_detect and moved back to the chosen
		// month-end.
		String[] id = { Long.toString(storeSwing(75, 100)) };
		ZGSwingsBean range = DatabaseManager.getInstance().querySwingOne("l_id = ? ", id, null);
		range.setImpact_detect(0);
		range.setYear(last.getYear());
		range.setMonth(last.getMonthValue());
		range.setDay(last.getDayOfMonth());
		DatabaseManager.getInstance().updateSwings(range, "l_id = ? ", id);
		Activity stats = open(R.id.dash_mystats, DashBoardStatisActivity.class).get();
		// ChronoUnit.DAYS counts whole days from that month-end to today. A count that used
		// today's month length for the stored month would miss by at least one day.
		String days = Long.toString(ChronoUnit.DAYS.between(last, LocalDate.now()));
		await(() -> days.equals(textOf(stats, R.id.days_SinceLastRangePractice_value)));
	}

	@Test
	public void favouriteTappedInStatisticsOpensAtHome() throws Exception {
		String[] first = { Integer.toString(user.get__id()) };
		// Stars a stored swing with score 70. The update uses the same where clause as the query.
		ZGSwingsBean favourite = (ZGSwingsBean) DatabaseManager.getInstance().querySwings("user_id = ? and score = 70", first, null).get(0);
		favourite.setIs_favorite(1);
		DatabaseManager.getInstance().updateSwings(favourite, "user_id = ? and score = 70", first);
		Intent started = tap(R.id.dash_mystats);
		Activity stats = Robolectric.buildActivity(DashBoardStatisActivity.class, started).setup().get();
		await(() -> stats.findViewById(R.id.recent_favorites_listView) != null
				&& ((ListView) stats.findViewById(R.id.recent_favorites_listView)).getCount() == 2); // header and the favourite
		ListView list = (ListView) stats.findViewById(R.id.recent_favorites_listView);
		View row = list.getAdapter().getView(1, null, list);
		// A down/up pair at (5, 5) taps the row through its own touch handling rather than a list
		// item click. The stats screen must finish in response.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(stats.isFinishing());
		// Hands the stats screen's result back to HomeActivity the way a finishing child returns.
		// The next 1600 ms let home open the favourite.
		shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, shadowOf(stats).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		// Home must have loaded the favourite's l_id as the history swing and left its fragments
		// started and clickable.
		assertEquals(favourite.getL_id(), GlobalVar.getInstance().getHistorySwingId());
		assertTrue(HomeFragment.started);
		assertTrue(DashboardFragment2.clickEnabled);
	}

	@Test
	public void statisticsSummaryFollowsFavouritesAcrossResumes() throws Exception {
		String[] first = { Integer.toString(user.get__id()), "70" };
		ZGSwingsBean favourite = (ZGSwingsBean) DatabaseManager.getInstance().querySwings("user_id = ? and score = ?", first, null).get(0);
		// The same controller is kept so the screen can be paused and resumed in place.
		ActivityController<DashBoardStatisActivity> stats = open(R.id.dash_mystats, DashBoardStatisActivity.class);
		await(() -> "3".equals(textOf(stats.get(), R.id.dash_swingNum)));
		for (int flag : new int[] { 1, 0 }) { // gains the favourite, then loses it
			favourite.setIs_favorite(flag);
			DatabaseManager.getInstance().updateSwings(favourite, "user_id = ? and score = ?", first);
			// The pause/resume cycle must make the screen reload favourites from the database.
			stats.pause().resume();
			ListView list = (ListView) stats.get().findViewById(R.id.recent_favorites_listView);
			// 2 * flag expects two rows (header and favourite) when starred and an empty list when
			// not.
			await(() -> list.getCount() == 2 * flag);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
		}
		// After both reloads the summary must still be visible with an unchanged count.
		assertEquals(View.VISIBLE, stats.get().findViewById(R.id.top_view_scroll).getVisibility());
		assertEquals("3", textOf(stats.get(), R.id.dash_swingNum));
	}

	@Test
	public void goalsPresetIsSavedWithAFeed() {
		ActivityController<DashBoardSwingGoalsActivity> goals = open(R.id.dash_mySwingGoals, DashBoardSwingGoalsActivity.class);
		goals.get().findViewById(R.id.dashboard_set_goals_preset).performClick();
		// Picks preset level 2. At that level the stored driver club speed goal is 112, within
		// half a unit.
		pickInDialog(2);
		View list = goals.get().findViewById(R.id.goals_scroll);
		// The list must be no wider than its parent, so no slider overflows.
		assertEquals(((View) list.getParent()).getWidth(), list.getWidth()); // the sliders fit in the list
		// Goals are read only after pause and stop, because the stored row is checked only after
		// the screen stops. That one change must add exactly one feed row.
		goals.pause().stop();
		GoalsData saved = GoalsData.fromString(storedUser().getGoals());
		assertEquals(2, saved.getLevel());
		assertEquals(112, saved.getDriverClubSpeed(), 0.5);
		assertEquals(1, userFeeds());
	}

	@Test
	public void goalSliderBuiltInCodeDrawsAndACancelledDragLetsTheListScroll() {
		MyGoalsView slider = new MyGoalsView(activity);
		// The slider is built in code, not inflated, so it gets a fixed 480 by 80 box before
		// drawing.
		slider.layout(0, 0, 480, 80);
		slider.draw(new Canvas(Bitmap.createBitmap(480, 80, Bitmap.Config.ARGB_8888)));
		boolean pressed = false;
		// Scans a 2-pixel grid for any point where the slider accepts a press, because the test
		// does not fix where its handle sits.
		for (int x = 0; !pressed && x < 480; x += 2)
			for (int y = 0; !pressed && y < 80; y += 2)
				pressed = slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		assertTrue(pressed);
		// After a cancelled drag, MyScrollView.scrollEnabled must be true again so the list can
		// scroll.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		assertTrue(MyScrollView.scrollEnabled);
	}

	@Test
	public void starredGoalsOfAMetricUserAreStoredInMph() {
		// Unit 1 is the metric setting, as the settings test shows with its Metric label.
		user.setUnit(1);
		// Stores one starred swing for each club type 1 to 5, with first values 75 to 79.
		for (int type = 1; type <= 5; type++) {
			String[] id = { Long.toString(storeSwing(74 + type, 100)) };
			ZGSwingsBean swing = DatabaseManager.getInstance().querySwingOne("l_id = ? ", id, null);
			swing.setClub_type_1(type);
			swing.setIs_favorite(1);
			DatabaseManager.getInstance().updateSwings(swing, "l_id = ? ", id);
		}
		ActivityController<DashBoardSwingGoalsActivity> goals = open(R.id.dash_mySwingGoals, DashBoardSwingGoalsActivity.class);
		goals.get().findViewById(R.id.dashboard_set_goals_preset).performClick();
		pickInDialog(3);
		goals.pause().stop();
		// Even though the user is metric, the driver club speed goal is expected as 100, within 1.
		assertEquals(100, GoalsData.fromString(storedUser().getGoals()).getDriverClubSpeed(), 1);
	}

	@Test
	public void metricUnitsAreSavedOnLeavingSettings() {
		ActivityController<DashBoardSettingActivity> settings = open(R.id.dash_setting, DashBoardSettingActivity.class);
		settings.get().findViewById(R.id.settingUnitsView).performClick();
		// Item 1 of the units wheel is Metric. Both the unit and a single feed row are checked
		// only after the screen stops.
		pickInDialog(1);
		assertEquals("Metric", textOf(settings.get(), R.id.advanced_units));
		settings.pause().stop();
		assertEquals(1, storedUser().getUnit());
		assertEquals(1, userFeeds());
	}

	@Test
	public void gripAndHandicapAreSaved() {
		ActivityController<DashBoardSettingActivity> settings = open(R.id.dash_setting, DashBoardSettingActivity.class);
		DashBoardSettingActivity a = settings.get();
		a.findViewById(R.id.setting_Grip).performClick();
		idle();
		// The grip page edits GlobalVar's current user in memory, so the posture is read there
		// before the arrow is pressed.
		double before = GlobalVar.getInstance().getCurrentUser().getGrip_posture();
		a.findViewById(R.id.grip_right_btn).performClick();
		// Back leaves the grip page inside the same activity. The handicap save that follows is
		// checked for both the changed grip and EGA handstyle 1.
		a.onBackPressed();
		idle();
		a.findViewById(R.id.setting_Handicap).performClick();
		idle();
		a.findViewById(R.id.dashboard_set_handicap_ega_select).performClick();
		a.findViewById(R.id.handicap_save).performClick();
		idle();
		ZGUsersBean saved = storedUser();
		assertTrue(saved.getGrip_posture() != before);
		assertEquals(1, saved.getHandstyle());
		assertTrue(textOf(a, R.id.dashboard_set_handicap_tv).contains("EGA"));
	}

	@Test
	public void leftArrowStepsASyncedPostureAboveTenDownFromTen() {
		user.setGrip_posture(15); // as a sync may store it; the grip page shows 10
		DashBoardSettingActivity a = open(R.id.dash_setting, DashBoardSettingActivity.class).get();
		a.findViewById(R.id.setting_Grip).performClick();
		idle();
		a.findViewById(R.id.grip_left_btn).performClick();
		// With a posture of 15 the page shows 10, and the left arrow steps from that 10 to 9, not
		// from 15 to 14.
		assertEquals(9, GlobalVar.getInstance().getCurrentUser().getGrip_posture(), 0);
	}

	@Test
	public void aSyncedHandicapDecimalAboveNineShowsAsNine() {
		user.setHandindex1(12);
		user.setHandindex2(12); // as a sync may store it
		DashBoardSettingActivity a = open(R.id.dash_setting, DashBoardSettingActivity.class).get();
		// Both handicap parts are 12. The decimal shows capped at 9, giving 12.9 on the summary
		// and on the handicap page.
		assertTrue(textOf(a, R.id.dashboard_set_handicap_tv).startsWith("12.9"));
		a.findViewById(R.id.setting_Handicap).performClick();
		idle();
		assertEquals("12.9", textOf(a, R.id.handicap_Value));
	}

	@Test
	public void leavingAdvancedSettingsRestartsThePowerSaveTimer() {
		DashBoardSettingActivity settings = open(R.id.dash_setting, DashBoardSettingActivity.class).get();
		settings.findViewById(R.id.setting_Advanced).performClick();
		idle();
		settings.onBackPressed();
		idle();
		PowerSave powerSave = PowerSave.getInstance(activity);
		// Leaving advanced settings must start the timer. 61 seconds passes the one-minute period
		// that power_save 0 sets, and the timer must then have stopped.
		assertTrue(powerSave.isTimer);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // power_save 0: one minute
		assertTrue(!powerSave.isTimer);
	}

	@Test
	public void helpPagesOpenAndBackLeavesCalibrationInfo() {
		DashBoardHelpActivity help = open(R.id.dash_help, DashBoardHelpActivity.class).get();
		help.findViewById(R.id.setting_HowToConnect).performClick();
		assertEquals(HowToConnectActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		help.findViewById(R.id.setting_Calibration).performClick();
		idle();
		// The calibration info replaces the help list in the same activity, so the row is gone.
		// The back key must restore the list instead of finishing the activity.
		assertEquals(null, help.findViewById(R.id.setting_Calibration));
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(help.findViewById(R.id.setting_Calibration) != null);
		assertTrue(!help.isFinishing());
	}

	/**
	 * Fails on the first image view without a drawable and names it by its resource entry.
	 */
	private static void assertPictured(Activity a, int... ids) {
		for (int id : ids)
			assertNotNull(a.getResources().getResourceEntryName(id), ((ImageView) a.findViewById(id)).getDrawable());
	}

	@Test
	public void closeBackGripAndInfoButtonsShowAPicture() {
		Activity settings = open(R.id.dash_setting, DashBoardSettingActivity.class).get();
		assertPictured(settings, R.id.setting_close);
		settings.findViewById(R.id.setting_Grip).performClick();
		idle();
		assertPictured(settings, R.id.setting_close, R.id.grip_top_btn, R.id.grip_left_btn, R.id.grip_right_btn, R.id.grip_bottom_btn);
		// Each open taps a different menu row from HomeActivity, so the screens are checked one
		// after another.
		assertPictured(open(R.id.dash_mySwingGoals, DashBoardSwingGoalsActivity.class).get(), R.id.setting_close, R.id.tempo_info,
				R.id.back_swing_position_info, R.id.club_plane_comparision_info, R.id.hand_plane_comparision_info, R.id.clubHead_speed_info);
		assertPictured(open(R.id.dash_help, DashBoardHelpActivity.class).get(), R.id.help_close);
		assertPictured(open(R.id.dash_myAccount, DashBoardAccountActivity.class).get(), R.id.account_back);
	}

	@Test
	public void signOutReturnsToTheAccountScreen() {
		Intent started = tap(R.id.dash_myAccount);
		DashBoardAccountActivity account = Robolectric.buildActivity(DashBoardAccountActivity.class, started).setup().get();
		assertEquals("ann@example.com", textOf(account, R.id.account_email));
		account.findViewById(R.id.account_sign_out).performClick();
		// Passes the account screen's result back to HomeActivity. Home answers the sign out by
		// starting AccountAddActivity with KEY_FROM_DUMMYSTART set.
		shadowOf(activity).receiveResult(started, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AccountAddActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("KEY_FROM_DUMMYSTART", false));
		// the next start finds no user
		assertEquals(null, GlobalVar.getInstance().getCurrentUser());
		assertEquals(-1, activity.getSharedPreferences("com.zepplab.golfsense", 0).getInt("cur_user_id", 0));
	}

	@Test
	public void accountSavesOnlyAPickedBirthYearAndSyncsIt() {
		// Age 0 means no birth year yet. The first pause, with the wheel untouched, must leave it
		// at 0.
		user.setAge(0); // no birth year yet
		DatabaseManager.getInstance().updateUsers(user, "_id = ? ", new String[] { Integer.toString(user.get__id()) });
		ActivityController<DashBoardAccountActivity> account = Robolectric.buildActivity(DashBoardAccountActivity.class, tap(R.id.dash_myAccount)).setup();
		account.pause();
		assertEquals(0, storedUser().getAge());
		account.resume();
		((WheelView) account.get().findViewById(R.id.account_age_wheel)).setCurrentItem(60);
		account.pause();
		assertEquals(1980, storedUser().getAge());
		assertEquals(1, userFeeds());
		Intent sync = null;
		// Drains every started service and keeps the last, which must be the sync for this user's
		// local id.
		for (Intent next; (next = shadowOf(activity).getNextStartedService()) != null; ) sync = next;
		assertEquals(user.get__id(), sync.getIntExtra("KEY_USER_LOCALID", -1));
	}
}
