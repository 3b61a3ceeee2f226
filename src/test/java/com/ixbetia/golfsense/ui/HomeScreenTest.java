/*
 * Exercises the home screen of HomeActivity under Robolectric. Each test acts on the center
 * fragment that HomeTestBase opened with three stored swings, the newest one current. It then
 * checks stored rows, GlobalVar state, dialogs, started intents or renderer state read through
 * RendererProbe. Loads and drawing finish off the main looper, so tests wait with await or settle
 * instead of asserting straight after a click. Rows a test adds outside the signed-in user's
 * swings (swings under user id 1, origins, clubs) are deleted in a finally block, because the
 * database outlives each test and closeHome clears only the user's swings and the user.
 */
package com.ixbetia.golfsense.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGOriginsBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.standin.RendererProbe;
import com.ixbetia.golfsense.ui.activities.LabReportsListActivity;
import com.ixbetia.golfsense.util.ClubSubTypeManager;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the home screen, each from HomeActivity as the app opens it. */
public class HomeScreenTest extends HomeTestBase {

	/**
	 * Casts without a check, so the id must name a TextView in the activity's current layout; a
	 * missing id fails with a NullPointerException on getText.
	 */
	private String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	/**
	 * Idles first so the dialog posted by the preceding click is showing, then searches only the
	 * latest dialog's views, not the activity's.
	 */
	private View dialogView(int id) {
		idle();
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	@Test
	public void capturedSwingIsShown() throws Exception {
		// Score 88 gives day 10 + 88 % 10 = 18 in storeSwing, hence the MAY 18/14 date checked
		// below; the broadcast makes the screen take up the swing GlobalVar names as current.
		long id = storeSwing(88, 99);
		GlobalVar.getInstance().setCurrentSwingId(id);
		activity.sendBroadcast(new Intent("action_golfsense_swing_happen"));
		// Three bars from set-up plus the new swing; the new bar is the last, index 3, and is the
		// one expected to be selected.
		await(() -> home.swingList.getChildCount() == 4);
		assertEquals(Long.toString(id), home.currentSwingId);
		assertTrue(text(R.id.swing_time).contains("MAY 18/14"));
		assertTrue(((BarLayout) home.swingList.getChildAt(3)).selected);
	}

	@Test
	public void pgaSwingFromHistoryIsShownReadOnly() throws Exception {
		// Stored under user id 1, not the signed-in user, so closeHome's user_id delete misses it
		// and the finally block removes it; score 66 gives day 16, the MAY 16/14 shown.
		long pga = storeSwing(1, 66, 100);
		try {
			GlobalVar.getInstance().setRecordingActive(true);
			GlobalVar.getInstance().setHistorySwingId(pga);
			activity.showCenterAndShowHistory();
			await(() -> home.currentSwingId.equals(Long.toString(pga)));
			assertTrue(text(R.id.swing_time).contains("MAY 16/14"));
			// A swing of another user must not be deleted or starred from here: the delete button
			// is disabled and the star hidden.
			assertTrue(!find(R.id.delete_swing).isEnabled());
			assertEquals(View.INVISIBLE, find(R.id.home_swing_star).getVisibility());
		} finally {
			DatabaseManager.getInstance().deleteSwings("l_id = ? ", new String[] { Long.toString(pga) });
		}
	}

	@Test
	public void compareWithOwnSwingShowsBothNames() throws Exception {
		click(R.id.home_swing_compare);
		dialogView(R.id.show_self_compare).performClick();
		View bar = home.swingList.getChildAt(0);
		// getTop is relative to swingList, so this is the vertical middle of bar 0 in swingList's
		// own coordinates, which is what dispatchTouchEvent on swingList expects.
		float y = bar.getTop() + bar.getHeight() / 2f;
		home.swingList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals(View.VISIBLE, home.scorePanel.getVisibility());
		home.scorePanel.performClick();
		await(() -> home.historyCompareSwingName.getText().length() > 0);
		// Bar 0 is the first stored, oldest swing, so the compare id becomes swingIds[0]; both
		// names read Ann Lee because both swings belong to the user built from fname Ann and lname
		// Lee.
		assertEquals(swingIds[0], GlobalVar.getInstance().getCompareSwingId());
		assertEquals("Ann Lee", home.historySwingName.getText().toString());
		assertEquals("Ann Lee", home.historyCompareSwingName.getText().toString());
		assertEquals(View.VISIBLE, find(R.id.home_compare_name_view).getVisibility());
	}

	@Test
	public void compareWithPgaListsThePgaSwingsAndLoadsThePicked() throws Exception {
		// Date and hand are changed on the bean and written back with updateSwings, so the PGA
		// list finds this one swing.
		ZGSwingsBean pga = stored(storeSwing(1, 66, 100));
		pga.setYear(2013);
		pga.setMonth(7);
		pga.setDay(7); // the day the PGA list shows, for a right-handed user
		pga.setHand(1);
		DatabaseManager.getInstance().updateSwings(pga, "l_id =? ", new String[] { Long.toString(pga.getL_id()) });
		try {
			click(R.id.home_swing_compare);
			dialogView(R.id.show_pga_compare).performClick();
			settle(1000); // the right pane's delayed load has run
			// pgaSwingFragment is a static field, so the finally block resets it to null to keep
			// later tests from seeing this test's fragment.
			await(() -> UserHistoryFragment.pgaSwingFragment != null && UserHistoryFragment.pgaSwingFragment.adapter != null);
			PgaClubHistoryFragment list = UserHistoryFragment.pgaSwingFragment;
			assertEquals(View.VISIBLE, find(R.id.userHistoryPgaSwingFragment_container).getVisibility());
			// Exactly one row: the swing just stored is the only one the list offers.
			assertEquals(1, list.adapter.getCount());
			// The row view is built straight from the adapter with no recycled view and tapped
			// within a 10 × 10 area.
			HistoryPaneTest.tap(list.adapter.getView(0, null, list.listView), new Rect(0, 0, 10, 10));
			await(() -> home.historyCompareSwingName.getText().length() > 0);
			assertEquals(pga.getL_id(), GlobalVar.getInstance().getCompareSwingId());
		} finally {
			UserHistoryFragment.pgaSwingFragment = null;
			DatabaseManager.getInstance().deleteSwings("l_id = ? ", new String[] { Long.toString(pga.getL_id()) });
		}
	}

	@Test
	public void deleteRemovesTheSwing() {
		openDrawer();
		assertEquals(View.VISIBLE, find(R.id.panel_content).getVisibility());
		// Deleting the current swing, swingIds[2], removes its row, so stored returns null, and
		// clears the current id to -1, which leaves the star hidden.
		click(R.id.delete_swing);
		dialogView(R.id.delete).performClick();
		assertNull(stored(swingIds[2]));
		assertEquals(-1, GlobalVar.getInstance().getCurrentSwingId());
		assertEquals(View.INVISIBLE, find(R.id.home_swing_star).getVisibility());
	}

	@Test
	public void starTogglesFavourite() {
		// The star acts on the current swing, swingIds[2], and flips is_favorite between 1 and 0
		// on each click.
		click(R.id.home_swing_star);
		assertEquals(1, stored(swingIds[2]).getIs_favorite());
		click(R.id.home_swing_star);
		assertEquals(0, stored(swingIds[2]).getIs_favorite());
	}

	@Test
	public void starActsOnTheSwingPickedFromTheBars() {
		View bar = home.swingList.getChildAt(0);
		float y = bar.getTop() + bar.getHeight() / 2f;
		// The same tap on bar 0 as in the compare test, then the score panel click, makes
		// swingIds[0] the swing the star marks; swingIds[2] must stay unmarked.
		home.swingList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		home.scorePanel.performClick();
		click(R.id.home_swing_star);
		assertEquals(1, stored(swingIds[0]).getIs_favorite());
		assertEquals(0, stored(swingIds[2]).getIs_favorite());
	}

	@Test
	public void dataTabShowsTheSwingsMetrics() {
		click(R.id.switch_dashboard_view_btn);
		assertEquals(View.VISIBLE, find(R.id.analyze_view).getVisibility());
		// 3.0 is tempo 0.9 / 0.3, from storeSwing's upswing times 0.6 + 0.3 over downswing 0.3;
		// club speed 92 is 90 + 2 for the current swing, swingIds[2].
		assertEquals("3.0", text(R.id.analyze_tempo_value));
		assertEquals("92", text(R.id.analyze_clubSpeed_value));
		assertEquals("20", text(R.id.analyze_handSpeed_value));
	}

	@Test
	public void eachDetailPageShowsItsMetric() throws Exception {
		click(R.id.switch_dashboard_view_btn);
		int[] rows = { R.id.rl_child_02, R.id.rl_child_03, R.id.rl_child_04, R.id.rl_child_05,
				R.id.rl_child_06, R.id.rl_child_07, R.id.rl_child_08 };
		int[] values = { R.id.child_clubSpeed_value, R.id.child_clubPlane_value, R.id.child_handPlane_value,
				R.id.child_tempo_value, R.id.child_shaft_value, R.id.child_handSpeed_value, R.id.child_up_hips_value };
		// Each value traces to storeSwing: club speed 92, fits 0.85 and 0.7 as percentages, tempo
		// 3.0, club posture 12, hand speed 20 and hip rotation 40; rows, values and expected match
		// index for index.
		String[] expected = { "92", "85%", "70%", "3.0", "12°", "20", "40°" };
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			// A final copy, because the lambda cannot capture the loop variable i, which changes.
			final int value = values[i];
			await(() -> find(value) != null && ((TextView) find(value)).getText().length() > 0);
			assertEquals(expected[i], text(value));
			// Closes the detail page so the next row is clicked from the analyze view.
			click(R.id.analyze_child_cancle);
		}
		click(R.id.rl_child_01);
		find(R.id.child_score_info).performClick();
		Intent info = shadowOf(activity).getNextStartedActivity();
		// -1 is the default returned when the extra is absent, so 0 shows the info screen got row
		// 01's code.
		assertEquals(0, info.getIntExtra("ANALYZE_CHILD_INFO_CODE", -1));
	}

	@Test
	public void clubSpeedCurveOfASwingWithOneSampleDraws() throws Exception {
		// One sample ended by ';', built from a fixed prefix and runs of zeros, stored for the
		// current swing in the form "3|version|samples".
		String sample = "1,2,2" + ",0".repeat(21) + ",3,4,12,0,21" + ",0".repeat(15) + ";";
		DatabaseManager.getInstance().insertOrigins(swingIds[2], "3|" + ZGOriginsBean.ORIGIN_APP_VERSION + "|" + sample);
		try {
			click(R.id.switch_dashboard_view_btn);
			click(R.id.rl_child_02);
			await(() -> find(R.id.child_clubSpeed_value) != null && text(R.id.child_clubSpeed_value).length() > 0);
			// No assertion follows: the test passes when drawing the club-speed chart from that
			// single sample into a 100 × 100 bitmap throws nothing.
			find(R.id.clubSpeed_chart).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		} finally {
			// Origins are keyed by swing_id and closeHome does not clear them, so they are removed
			// here.
			DatabaseManager.getInstance().deleteOrigins("swing_id = ? ", new String[] { Long.toString(swingIds[2]) });
		}
	}

	@Test
	public void scoreRingDrawsWhenTheShownHistorySwingIsGone() throws Exception {
		GlobalVar.getInstance().setRecordingActive(true);
		GlobalVar.getInstance().setHistorySwingId(swingIds[0]);
		activity.showCenterAndShowHistory();
		await(() -> home.currentSwingId.equals(Long.toString(swingIds[0])));
		// as a sync does with a swing deleted on another device
		DatabaseManager.getInstance().deleteSwings("l_id = ? ", new String[] { Long.toString(swingIds[0]) });
		// As in the chart test, the only check is that drawing the score ring for a swing no
		// longer in the database does not throw.
		find(R.id.home_swing_scoreView).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void lockSliderLocksAndUnlocks() {
		openDrawer();
		click(R.id.screen_lock);
		assertTrue(home.isScreenLocked());
		SeekBar bar = (SeekBar) find(R.id.lockbar);
		// The lock overlay's root is the parent of its bottom view; its visibility shows whether
		// the lock is up.
		View lockScreen = (View) find(R.id.lock_screen_bootom_view).getParent();
		assertEquals(View.VISIBLE, lockScreen.getVisibility());
		bar.setProgress(70);
		// setProgress alone does not report the end of a drag, so the listener's
		// onStopTrackingTouch is called by hand to let the screen judge the slider at 70.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Advances the main looper's clock by 500 ms so work the unlock posts with a delay runs.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(!home.isScreenLocked());
		assertEquals(View.GONE, lockScreen.getVisibility());
		assertEquals(View.VISIBLE, find(R.id.history_btn).getVisibility());
	}

	@Test
	public void shareStartsChooserWithPicture() throws Exception {
		openDrawer();
		click(R.id.share_swing);
		// what the GL thread does on its next frame: the 3D picture, then its broadcast
		Bitmap gl = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// try-with-resources closes the stream before the broadcast, so the PNG is complete when
		// the screen reads it.
		try (FileOutputStream out = new FileOutputStream(RotatableGLView.screenshotPath)) {
			gl.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		activity.sendBroadcast(new Intent("share_gl_pic"));
		idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The Uri's path must point at a non-empty file.
		assertTrue(new File(picture.getPath()).length() > 0);
	}

	@Test
	public void sideButtonsOpenThePanes() throws Exception {
		click(R.id.left_menu_btn);
		// The first click opens the dashboard on the left; the second returns to the home
		// fragment, whose started flag is set again asynchronously.
		assertTrue(DashboardFragment.showing);
		assertEquals(View.VISIBLE, find(R.id.left_frame).getVisibility());
		click(R.id.left_menu_btn);
		await(() -> HomeFragment.started);
		click(R.id.history_btn);
		assertTrue(!HomeFragment.started);
		assertEquals(View.VISIBLE, find(R.id.right_frame).getVisibility());
		// Lets the right pane's delayed load finish before closeHome tears the activity down.
		settle(1000);
	}

	@Test
	public void backAsksBeforeExit() {
		// Back alone only asks: the confirm dialog shows and the activity keeps running until its
		// positive button is clicked.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(!activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playAndScrubDriveTheAnimation() throws Exception {
		SeekBar bar = (SeekBar) find(R.id.play_3d_seekBar1);
		SeekBar.OnSeekBarChangeListener scrub = shadowOf(bar).getOnSeekBarChangeListener();
		// Start and stop tracking are called around setProgress as a drag would, since setProgress
		// fires neither.
		scrub.onStartTrackingTouch(bar);
		bar.setProgress(40);
		scrub.onStopTrackingTouch(bar);
		assertEquals(0.4f, RendererProbe.animProgress(), 1e-6);
		click(R.id.play_3d_btn);
		// Play hides its own button while the animation runs; it returns when playback ends, with
		// the bar at max and progress 1.
		assertEquals(View.INVISIBLE, find(R.id.play_3d_btn).getVisibility());
		await(() -> find(R.id.play_3d_btn).getVisibility() == View.VISIBLE);
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals(1f, RendererProbe.animProgress(), 1e-6);
	}

	@Test
	public void pathButtonsPickWhatIsDrawn() throws Exception {
		// Each click flips the club-path label between str21_6 and str21_5; the renderer's draw
		// type follows on its own thread, hence the awaits: 2 with the club path on, 0 off, 1 for
		// the hand path.
		click(R.id.club_path);
		assertEquals(activity.getString(R.string.str21_6), text(R.id.club_path));
		await(() -> RendererProbe.drawType() == 2);
		click(R.id.club_path);
		assertEquals(activity.getString(R.string.str21_5), text(R.id.club_path));
		await(() -> RendererProbe.drawType() == 0);
		click(R.id.hand_path);
		await(() -> RendererProbe.drawType() == 1);
	}

	@Test
	public void galleryChoosesTheClub() throws Exception {
		// type runs 1 then 4 (4 + 3 = 7 ends the loop), so Ann gets one club of type1 1 and one of
		// type1 4, both subtype 1.
		for (int type = 1; type <= 4; type += 3) {
			ZGClubsBean c = new ZGClubsBean();
			c.setUser_id(user.get__id());
			c.setType1(type);
			c.setType2(1);
			DatabaseManager.getInstance().insertClubs(c);
		}
		try {
			click(R.id.select_club_left_view);
			assertEquals(View.VISIBLE, home.clubGallery.getVisibility());
			// iv_02 in the gallery's selected item picks the type1 4 club, as the assertions below
			// expect.
			home.clubGallery.getSelectedView().findViewById(R.id.iv_02).performClick();
			idle();
			ZGClubsBean now = GlobalVar.getInstance().getCurrentClub();
			assertEquals(user.get__id(), now.getUser_id());
			assertEquals(4, now.getType1());
			// Picking a club clears the current swing to -1 and closes the gallery; the left label
			// shows subtype 1 of type 4 by its display name.
			assertEquals(-1, GlobalVar.getInstance().getCurrentSwingId());
			assertEquals(View.GONE, home.clubGallery.getVisibility());
			assertEquals(ClubSubTypeManager.getInstance().getSubTypeDisplayName(4, 1), text(R.id.select_club_left_name));
		} finally {
			// closeHome does not clear clubs, so every club of the user is deleted here.
			DatabaseManager.getInstance().deleteClubs("user_id = ? ", new String[] { Integer.toString(user.get__id()) });
		}
	}

	@Test
	public void reloadShowsSpinnerForItsTime() throws Exception {
		GlobalVar.getInstance().setRecordingActive(true);
		GlobalVar.getInstance().setHistorySwingId(swingIds[0]);
		// Same GlobalVar set-up as the history test, but the reload path, which shows a
		// ProgressDialog while it loads.
		activity.showCenterAndReloadPlaying();
		idle();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
		assertEquals(Long.toString(swingIds[0]), home.currentSwingId);
		// swingIds[0] has score 70, so day 10: MAY 10/14.
		assertTrue(text(R.id.swing_time).contains("MAY 10/14"));
		// Three seconds of looper time run out the spinner's delay, after which it is dismissed.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(!spinner.isShowing());
	}

	@Test
	public void analyzeButtonOpensLabReports() {
		click(R.id.bottom_analyze_btn);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Only the started intent's target class is checked; the lab reports screen itself is not
		// built.
		assertEquals(LabReportsListActivity.class.getName(), next.getComponent().getClassName());
	}
}
