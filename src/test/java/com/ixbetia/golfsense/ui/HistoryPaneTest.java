/*
 * Stores two users, two clubs and four swings, opens HomeActivity on its dashboard and switches to
 * the history pane, then drives the year, month, day, club and star views through taps, swipes and
 * dialog buttons. Views are reached through static fragment fields of UserHistoryFragment and
 * public fields of the custom views. closeHome clears all of those after each test, so the next
 * openPane starts empty. Work on background threads is waited for with await, which keeps running
 * the main looper and checking a condition.
 */
package com.ixbetia.golfsense.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history pane, opened from the home screen's history button. This year the user has, in
 * March, a driver swing (60, favourite) and a 3-wood practice swing (80) on the 5th and, in April,
 * a driver swing (90, favourite) on the 9th; another user has a driver practice swing on March 5th.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryPaneTest {
	/**
	 * The fixture's own users get swings in this year, so they land in the year the pane opens on.
	 */
	int year = Calendar.getInstance().get(Calendar.YEAR);
	ZGUsersBean user, other;
	/**
	 * l_ids returned by swing, kept so tests can read back or expect the deletion of each stored
	 * swing.
	 */
	long march, practice, april, othersSwing;
	ActivityController<HomeActivity> controller;
	HomeActivity activity;

	@Before
	public void openPane() throws Exception {
		user = addUser("Ann");
		other = addUser("Bob");
		GlobalVar.getInstance().setSelectedUser(null); // another test may have left one
		GlobalVar.getInstance().setCurrentUser(user);
		GlobalVar.getInstance().setCurrentClub((ZGClubsBean) DatabaseManager.getInstance().getPgaClubs().get(0));
		// Club types 1 and 2 match the club_type_1 values of the fixture swings, so the club grid
		// has one cell for each.
		addClub(user, 1, 0);
		addClub(user, 2, 0);
		// Arguments are month, day, club, score, impact and favourite; impact 0 is what the
		// delete-practice tests remove.
		march = swing(user, 3, 5, 1, 60, 1, 1);
		practice = swing(user, 3, 5, 2, 80, 0, 0);
		april = swing(user, 4, 9, 1, 90, 1, 1);
		othersSwing = swing(other, 3, 5, 1, 50, 0, 0);
		// Opened on ACTION_DASH, and the window is given focus before the fragments are checked.
		controller = Robolectric.buildActivity(HomeActivity.class, new Intent("ACTION_DASH")).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
		await(() -> HomeFragment.started);
		// Keeps the set object itself, because the wait below compares references.
		java.util.Set shown = monthView().months;
		click(R.id.history_btn);
		// Any newly built set counts, even one with the same months, so the wait ends as soon as
		// the pane reloads.
		await(() -> monthView().months != shown); // the pane reloaded its year
		assertTrue(monthView().months.contains(4));
	}

	@After
	public void closeHome() {
		// Tears the activity down fully before clearing the statics it and its fragments set.
		controller.pause().stop().destroy();
		GlobalVar.getInstance().setCurrentUser(null);
		GlobalVar.getInstance().setCurrentClub(null);
		GlobalVar.getInstance().setCurrentSwingId(-1);
		GlobalVar.getInstance().setHistorySwingId(-1);
		GlobalVar.getInstance().setCompareSwingId(-1);
		GlobalVar.getInstance().setSwinging(false);
		GlobalVar.getInstance().setRecordingActive(false);
		// Each of the following is a static on a view, adapter or fragment class; without these
		// resets the next test would see views from a destroyed activity.
		HomeFragment.started = false;
		HomeFragment.activity = null;
		DashboardFragment.showing = false;
		UserHistoryFragment.syncRefreshing = false;
		RotatableGLView.instance = null;
		GlobalVar.getInstance().setSelectedUser(null);
		UserHistoryFragment.dateFragment = null;
		UserHistoryFragment.clubFragment = null;
		UserHistoryFragment.starFragment = null;
		UserHistoryFragment.pgaSwingFragment = null;
		HistoryAdapter.openedView = null;
		HistoryAdapter.openedPosition = -1;
		SwingListAdapter.swipedView = null;
		SwingListAdapter.swipedPosition = -1;
		ClubHistoryFragment.sharedClubName = null;
	}

	ZGUsersBean addUser(String name) {
		ZGUsersBean added = new ZGUsersBean();
		added.setEmail(name + "@example.com");
		added.setFname(name);
		added.setLname("Lee");
		added.setRight_handed(1);
		// The new row's _id is the last path segment of the URI that insertUsers returns.
		added.set__id(Integer.parseInt(DatabaseManager.getInstance().insertUsers(added).getLastPathSegment()));
		return added;
	}

	ZGSwingsBean stored(long id) {
		// Returns null once the swing is deleted, which the delete tests assert.
		return DatabaseManager.getInstance().querySwingOne("l_id =? ", new String[] { Long.toString(id) }, null);
	}

	View find(int id) {
		return activity.findViewById(id);
	}

	void click(int id) {
		// Idles before and after, so pending layout runs before the click and the click's posted
		// work runs after it.
		idle();
		find(id).performClick();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (tasks finish on their own threads) until the condition holds. */
	void await(Callable<Boolean> condition) throws Exception {
		// Up to 1500 rounds of 10 ms sleep, about 15 s of real time, before the test fails.
		for (int i = 0; i < 1500; i++) {
			idle();
			if (condition.call()) return;
			Thread.sleep(10);
		}
		fail("condition not reached");
	}

	void addClub(ZGUsersBean owner, int type1, int type2) {
		ZGClubsBean club = new ZGClubsBean();
		club.setUser_id(owner.get__id());
		club.setType1(type1);
		club.setType2(type2);
		DatabaseManager.getInstance().insertClubs(club);
	}

	long swing(ZGUsersBean owner, int month, int day, int club, int score, int impact, int favourite) {
		ZGSwingsBean swing = new ZGSwingsBean();
		swing.setUser_id(owner.get__id());
		swing.setSwing_type(1);
		// The user with _id 1, used as the reference user below, gets a fixed past year and hand
		// 1; every other user gets this year and hand 0.
		swing.setYear(owner.get__id() == 1 ? 2013 : year);
		swing.setMonth(month);
		swing.setDay(day);
		swing.setClub_type_1(club);
		swing.setScore(score);
		swing.setImpact_detect(impact);
		swing.setIs_favorite(favourite);
		swing.setHand(owner.get__id() == 1 ? 1 : 0);
		// client_created, and the l_id copied from it, is 1400000000000 + score * 60000 + user id;
		// a score of 60 and id 2 give 1400003600002, so one user's swings need distinct scores.
		swing.setClient_created(1400000000000L + score * 60000L + owner.get__id());
		swing.setL_id(swing.getClient_created());
		DatabaseManager.getInstance().insertSwings(swing);
		return swing.getL_id();
	}

	MonthView monthView() {
		// Returns null until the date fragment and its view exist, so await conditions can poll
		// it.
		View page = UserHistoryFragment.dateFragment == null ? null : UserHistoryFragment.dateFragment.getView();
		if (page == null) return null;
		// The month view is the first child of the first child of the date view.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) page.findViewById(R.id.userHistory_date_view)).getChildAt(0);
		return (MonthView) scroll.getChildAt(0);
	}

	/** A tap in the middle of the area: down then up. */
	static void tap(View view, Rect area) {
		// Both events fall at the centre of the area, so the view sees a tap there.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, area.exactCenterX(), area.exactCenterY(), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, area.exactCenterX(), area.exactCenterY(), 0));
	}

	/** Swipes the list row to the left, then taps one of its action buttons. */
	void swipeAndPress(View row, int button) {
		// Moves 200 px to the left between down and up with no move events, which the list row
		// takes as a swipe that shows its buttons.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 20, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 25, 0));
		tap(row.findViewById(button), new Rect(0, 0, 10, 10));
		// 400 ms lets the button's delayed work finish before a dialog is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	void pressDialogButton(int id) {
		idle();
		// The button is found in the latest dialog, so the click that opened it must come first.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	HistoryTimeFragment openMarch() throws Exception {
		// cells[2], the third month cell, is March.
		tap(monthView(), monthView().cells[2].getBounds());
		await(() -> UserHistoryFragment.dateFragment.monthFragment != null
				&& UserHistoryFragment.dateFragment.monthFragment.swingListAdapter != null);
		return UserHistoryFragment.dateFragment.monthFragment;
	}

	HistoryClubFragment openMarchFifth() throws Exception {
		HistoryTimeFragment month = openMarch();
		// The day cells are a private field of HistoryTimeView, so reflection is used to reach
		// their bounds.
		Field field = HistoryTimeView.class.getDeclaredField("cells");
		field.setAccessible(true);
		for (DayCell[] row : (DayCell[][]) field.get(month.calendarView))
			for (DayCell cell : row)
				if (cell instanceof SwingDayCell && cell.getDay() == 5) tap(month.calendarView, cell.getBounds());
		await(() -> month.swingListFragment != null && month.swingListFragment.listView != null
				&& month.swingListFragment.listView.getAdapter() != null);
		return month.swingListFragment;
	}

	ListView listOf(android.support.v4.app.Fragment fragment, int id) {
		return (ListView) fragment.getView().findViewById(id);
	}

	@Test
	public void yearViewShowsMonthsWithSwingsAndAverages() {
		MonthView months = monthView();
		// March has the 60 and 80 swings, averaging (60 + 80) / 2 = 70 over 2 swings, and April
		// has only 90; the other user's March swing is left out.
		assertEquals(new HashSet<>(Arrays.asList(3, 4)), months.months);
		assertEquals(70.0, (Double) months.averages.get("3"), 0.01);
		assertEquals(90.0, (Double) months.averages.get("4"), 0.01);
		assertEquals(2.0, (Double) months.counts.get("3"), 0.01);
		// The left button goes back a year, where the user has no swings.
		click(R.id.userHistory_time_left_btn);
		assertTrue(months.months.isEmpty());
	}

	@Test
	public void monthShowsItsDaysAndFavourites() throws Exception {
		HistoryTimeFragment month = openMarch();
		assertEquals(new HashSet<>(Arrays.asList(5)), month.daysWithSwings);
		assertEquals(70.0, month.monthAverage, 0.01);
		// Only one March swing is a favourite, the driver swing scoring 60.
		assertEquals(1, month.swingListAdapter.getCount());
	}

	@Test
	public void dayListsItsSwingsAndDeletesPracticeSwings() throws Exception {
		HistoryClubFragment day = openMarchFifth();
		// Two swings of this user on the 5th; the other user's swing that day is not listed.
		assertEquals(2, day.listView.getAdapter().getCount());
		// The refresh button opens the delete dialog, where the practice option and then the
		// confirm button are pressed.
		day.refreshView.refreshButton.performClick();
		pressDialogButton(R.id.delete_practiceSwings);
		pressDialogButton(R.id.delete);
		// Only the impact-0 swing goes; the favourite and the other user's practice swing stay.
		assertNull(stored(practice));
		assertNotNull(stored(march));
		assertNotNull(stored(othersSwing));
	}

	@Test
	public void swipedRowDeletesItsSwing() throws Exception {
		HistoryClubFragment day = openMarchFifth();
		// Row 0 holds the practice swing, as the assertions below show.
		View row = day.adapter.getView(0, null, day.listView);
		swipeAndPress(row, R.id.history_delete);
		pressDialogButton(R.id.delete);
		assertNull(stored(practice));
		assertEquals(1, day.adapter.getCount());
	}

	@Test
	public void clubGridOpensOneClubsHistoryAndDeletesIt() throws Exception {
		click(R.id.userHisory_club_bar);
		await(() -> UserHistoryFragment.clubFragment != null && UserHistoryFragment.clubFragment.getView() != null);
		ViewGroup scroll = (ViewGroup) ((ViewGroup) UserHistoryFragment.clubFragment.getView().findViewById(R.id.userHistory_club_view)).getChildAt(0);
		ClubCalendarGrid grid = (ClubCalendarGrid) scroll.getChildAt(0);
		// The first two grid cells are the user's two clubs, both with swings.
		assertTrue(grid.cells[0][0] instanceof ActiveDayCell);
		assertTrue(grid.cells[0][1] instanceof ActiveDayCell);
		tap(grid, grid.cells[0][0].getBounds());
		await(() -> UserHistoryFragment.clubFragment.clubDetailFragment != null
				&& UserHistoryFragment.clubFragment.clubDetailFragment.clubTypeText != null
				&& listOf(UserHistoryFragment.clubFragment.clubDetailFragment, R.id.list).getAdapter() != null);
		ClubTypeFragment club = UserHistoryFragment.clubFragment.clubDetailFragment;
		assertEquals(ClubHistoryFragment.sharedClubName, club.clubTypeText.getText().toString());
		assertEquals(4, listOf(club, R.id.list).getAdapter().getCount()); // two dates, one swing each
		((RefreshableView) club.getView().findViewById(R.id.refresh_root)).refreshButton.performClick();
		// Deleting every swing of the driver removes the March and April driver swings, while the
		// 3-wood swing and the other user's driver swing remain.
		pressDialogButton(R.id.delete_month_allSwing);
		pressDialogButton(R.id.delete);
		assertNull(stored(march));
		assertNull(stored(april));
		assertNotNull(stored(practice));
		assertNotNull(stored(othersSwing));
	}

	@Test
	public void clubGridAveragesEverySwingOfAClubName() throws Exception {
		addClub(user, 1, 1); // named as the driver 1_0
		String[] id = { Long.toString(swing(user, 3, 6, 1, 30, 1, 0)) };
		// The swing is read back, given club_type_2 1, and written back so it carries the new
		// club's types.
		ZGSwingsBean swing = stored(Long.parseLong(id[0]));
		swing.setClub_type_2(1);
		DatabaseManager.getInstance().updateSwings(swing, "l_id = ? ", id);
		click(R.id.userHisory_club_bar);
		await(() -> UserHistoryFragment.clubFragment != null && UserHistoryFragment.clubFragment.getView() != null);
		ViewGroup scroll = (ViewGroup) ((ViewGroup) UserHistoryFragment.clubFragment.getView().findViewById(R.id.userHistory_club_view)).getChildAt(0);
		ClubCalendarGrid grid = (ClubCalendarGrid) scroll.getChildAt(0);
		String driver = grid.cells[0][0].getLabelText();
		assertEquals(60.0, (Double) grid.averages.get(driver), 0.01); // (60 + 90 + 30) / 3
		// The largest count under that name is 3, so the new club's swing joins the two driver
		// swings.
		assertEquals(3.0, (Double) grid.maxCounts.get(driver), 0.01);
	}

	@Test
	public void starTabListsFavouritesAndUnstarringRemovesOne() throws Exception {
		click(R.id.userHisory_star_bar);
		await(() -> UserHistoryFragment.starFragment != null && UserHistoryFragment.starFragment.adapter != null);
		HistoryStarFragment star = UserHistoryFragment.starFragment;
		assertEquals(2, star.adapter.getCount());
		// The two favourites sit under one driver header, so the list shows 3 rows while the
		// adapter holds 2.
		assertEquals(3, star.listView.getAdapter().getCount()); // one driver header
		View row = star.adapter.getView(0, null, star.listView);
		swipeAndPress(row, R.id.history_favorites);
		// Row 0 is the April favourite, since its favourite flag is the one cleared.
		await(() -> stored(april).getIs_favorite() == 0);
		assertEquals(1, star.adapter.getCount());
	}

	@Test
	public void deletingTheLastFavouritesEmptiesTheStarTab() throws Exception {
		for (long id : new long[] { march, april }) {
			ZGSwingsBean practiceFavourite = stored(id);
			// Both favourites become practice swings, so deleting practice swings removes every
			// starred swing.
			practiceFavourite.setImpact_detect(0);
			DatabaseManager.getInstance().updateSwings(practiceFavourite, "l_id = ? ", new String[] { Long.toString(id) });
		}
		click(R.id.userHisory_star_bar);
		await(() -> UserHistoryFragment.starFragment != null && UserHistoryFragment.starFragment.adapter != null);
		HistoryStarFragment star = UserHistoryFragment.starFragment;
		star.refreshView.refreshButton.performClick();
		pressDialogButton(R.id.delete_practiceSwings);
		pressDialogButton(R.id.delete);
		// Waits for the deletion and the reload together, since both finish off the main thread.
		await(() -> stored(april) == null && star.adapter.getCount() == 0);
		assertEquals(0, star.listView.getAdapter().getCount());
	}

	/** Opens the user list from the portrait and picks the user. */
	void pickUser(int id) {
		click(R.id.hisroy_user_img);
		ListView users = (ListView) find(R.id.history_list_view);
		for (int i = 0; i < users.getAdapter().getCount(); i++)
			if (((ZGUsersBean) users.getAdapter().getItem(i)).get__id() == id) users.performItemClick(null, i, i);
		idle();
	}

	@Test
	public void pickingAnotherUserShowsTheirYear() throws Exception {
		pickUser(other.get__id());
		// The other user has only the March swing, scoring 50, so the year shows March alone with
		// an average of 50.
		await(() -> monthView() != null && monthView().months.equals(new HashSet<>(Arrays.asList(3))));
		assertEquals(other.get__id(), GlobalVar.getInstance().getSelectedUser().get__id());
		assertEquals(50.0, (Double) monthView().averages.get("3"), 0.01);
	}

	@Test
	public void referenceUserGroupsSwingsByClub() throws Exception {
		// The reference user is the row with _id 1, which the swing helper dates in its fixed past
		// year.
		ZGUsersBean pga = DatabaseManager.getInstance().queryUserOne("_id = ? ", new String[] { "1" }, null);
		long[] ids = new long[3];
		// Clubs 1, 2, 1 with scores 70, 71, 72, all on the 7th of July.
		for (int i = 0; i < 3; i++) ids[i] = swing(pga, 7, 7, 1 + i % 2, 70 + i, 1, 0);
		try {
			pickUser(1);
			await(() -> UserHistoryFragment.pgaSwingFragment != null && UserHistoryFragment.pgaSwingFragment.adapter != null);
			assertEquals(View.VISIBLE, find(R.id.userHistoryPgaSwingFragment_container).getVisibility());
			// Three swing rows and two club headers make 5.
			assertEquals(5, UserHistoryFragment.pgaSwingFragment.listView.getAdapter().getCount()); // 3 swings, 2 clubs
		} finally {
			// Runs in finally so the added swings are removed even when an assertion fails.
			for (long id : ids) DatabaseManager.getInstance().deleteSwings("l_id = ? ", new String[] { Long.toString(id) });
		}
	}

	@Test
	public void returnIconLeavesTheMonthForTheYear() throws Exception {
		openMarch();
		assertEquals(View.VISIBLE, find(R.id.hisroy_date_return).getVisibility());
		click(R.id.hisroy_date_return);
		await(() -> monthView() != null);
		assertEquals(View.VISIBLE, find(R.id.hisroy_user_img).getVisibility());
		// Leaving the month shows the user portrait again and hides the return icon.
		assertEquals(View.GONE, find(R.id.hisroy_date_return).getVisibility());
	}

	@Test
	public void backLeavesTheMonthForTheYear() throws Exception {
		openMarch();
		// Back is sent as a down and an up through the activity, as a key press would arrive.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		// The month view must be back, so back left the month and did not ask to exit.
		assertNotNull(monthView()); // not the exit question
	}

	Intent lastStartedService() {
		Intent last = null;
		// Drains the application's started services and keeps the last one.
		for (Intent next; (next = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) last = next;
		return last;
	}

	@Test
	public void cloudIconCancelsARunningSyncAndStartsAnother() {
		// The start broadcast makes the home screen treat a sync as running, so the cloud click
		// must start the service with action 2.
		activity.sendBroadcast(new Intent("ACTION_START_SYNC"));
		click(R.id.dash_cloud);
		assertEquals(2, lastStartedService().getIntExtra("KEY_SERVICE_ACTION", -1));
		// After the end broadcast, the same click must start a new sync, action 0, for the current
		// user.
		activity.sendBroadcast(new Intent("ACTION_END_SYNC"));
		click(R.id.dash_cloud);
		Intent start = lastStartedService();
		assertEquals(0, start.getIntExtra("KEY_SERVICE_ACTION", -1));
		assertEquals(user.get__id(), start.getIntExtra("KEY_USER_LOCALID", -1));
	}
}
