/*
 * Tests the my-clubs screen with clubs stored for a freshly inserted user, Ann. Each test opens
 * DashBoardClubsActivity, walks the picker activities it starts, and hands results back innermost
 * first. It then pauses and stops the screen so it saves, and checks the stored clubs and the
 * count of club feed rows. Robolectric only records started intents, so every hop in a chain is
 * built from its intent and answered by hand.
 */
package com.ixbetia.golfsense.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.ui.activities.DashBoardClubsActivity;
import com.ixbetia.golfsense.util.ClubFaceAngleHelper;
import com.ixbetia.golfsense.util.ClubMakeHelper;
import com.ixbetia.golfsense.util.ClubModelHelper;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** My clubs (DashBoardClubsActivity, opened from the dashboard) and the club pickers it starts. */
public class AccountClubsTest extends AccountTestBase {
	private ZGUsersBean ann;
	private ActivityController<DashBoardClubsActivity> screen;
	private DashBoardClubsActivity clubs;

	@Before
	public void signedInUser() {
		ann = new ZGUsersBean();
		ann.setEmail("ann@example.com");
		ann.set__id(Integer.parseInt(DatabaseManager.getInstance().insertUsers(ann).getLastPathSegment()));
		GlobalVar.getInstance().setCurrentUser(ann);
	}

	private ZGClubsBean storeClub(int type1, int type2, int setId) {
		ZGClubsBean c = new ZGClubsBean();
		c.setUser_id(ann.get__id());
		c.setType1(type1);
		c.setType2(type2);
		// Maker and model 1 for every stored club; the set tests pass set_id 1 to group their
		// irons into one set.
		c.setMaker_id(1);
		c.setModel_id(1);
		c.setSet_id(setId);
		DatabaseManager.getInstance().insertClubs(c);
		return c;
	}

	private void openMyClubs() {
		// Clubs must be stored before this call, because setup builds the screen here.
		screen = Robolectric.buildActivity(DashBoardClubsActivity.class).setup();
		clubs = screen.get();
	}

	/** Leaving the screen saves the list. */
	private List<ZGClubsBean> leave() {
		screen.pause().stop();
		// Reads from the database, so the result shows only what the stop saved.
		return clubsOf(ann);
	}

	private int clubFeeds() {
		// Counts Ann's feed rows of action_type 5, which the add and loft tests expect exactly one
		// of.
		return DatabaseManager.getInstance().queryFeeds("user_id = ? and action_type = 5",
				new String[] { "" + ann.get__id() }, null).size();
	}

	/** Taps the add button and the club-type row `row`; returns the picker and the screen it opened. */
	private Activity[] addThroughTypePicker(int row) {
		click(clubs, R.id.myclub_add_club);
		Intent typeIntent = awaitStarted(clubs);
		Activity types = Robolectric.buildActivity(com.ixbetia.golfsense.ui.activities.SelectClubType1Activity.class, typeIntent).setup().get();
		tapRow(types, row);
		// chain[0] is the type picker and chain[1] the screen it started for the tapped row.
		return new Activity[] { types, next(types) };
	}

	/**
	 * Returns results innermost first: the add screen's to the type picker, then the type picker's
	 * to my clubs, each matched to the intent its caller started.
	 */
	private void finishAdd(Activity[] chain) {
		Intent addIntent = shadowOfStarted(chain[0]);
		returnResult(chain[0], chain[1], addIntent);
		returnResult(clubs, chain[0], shadowOfStarted(clubs));
	}

	private static Intent shadowOfStarted(Activity a) {
		// Peeks without consuming, so the same intent stays recorded for returnResult.
		return org.robolectric.Shadows.shadowOf(a).peekNextStartedActivityForResult().intent;
	}

	@Test
	public void addDriverWithChosenMakeAndModel() throws Exception {
		storeClub(2, 0, 0);
		openMyClubs();
		Activity[] chain = addThroughTypePicker(0);
		Activity add = chain[1];
		click(add, R.id.add_club_make);
		pick(1);
		click(add, R.id.add_club_model);
		pick(1);
		String make = ((TextView) add.findViewById(R.id.add_club_make)).getText().toString();
		String model = ((TextView) add.findViewById(R.id.add_club_model)).getText().toString();
		click(add, R.id.add_club_save);
		finishAdd(chain);
		// Two clubs: the stored type1 2 club and the new driver, expected first with type1 1,
		// whose make and model ids must map back to the names the screen showed.
		List<ZGClubsBean> stored = leave();
		assertEquals(2, stored.size());
		ZGClubsBean driver = stored.get(0);
		assertEquals(1, driver.getType1());
		assertEquals(make, ClubMakeHelper.getInstance().getMakeName(driver.getMaker_id()));
		assertEquals(model, ClubModelHelper.getInstance().getModelName(driver.getMaker_id(), driver.getModel_id()));
		assertEquals(1, clubFeeds());
	}

	@Test
	public void addIronSetOfChosenIrons() throws Exception {
		storeClub(1, 1, 0);
		openMyClubs();
		Activity[] chain = addThroughTypePicker(1);
		Activity set = chain[1];
		click(set, R.id.makemodelclub_clubs);
		Intent pickIntent = awaitStarted(set);
		Activity pickIrons = Robolectric.buildActivity(com.ixbetia.golfsense.ui.activities.SelectClubsInSetActivityForAdd.class, pickIntent).setup().get();
		// The number of irons the set picker offers; tapping rows 0 and 1 leaves offered − 2
		// chosen, so with 8 offered the store holds 1 + 6 = 7 clubs.
		int offered = pickIntent.getStringArrayExtra("KEY_ITEM_NAMES").length;
		tapRow(pickIrons, 0);
		tapRow(pickIrons, 1);
		click(pickIrons, R.id.club_in_set_save);
		// The iron picker answers the set screen before that screen is saved.
		returnResult(set, pickIrons, pickIntent);
		click(set, R.id.add_club_save);
		finishAdd(chain);
		List<ZGClubsBean> stored = leave();
		assertEquals(1 + offered - 2, stored.size());
		// Every club after the pre-stored one belongs to a set.
		for (ZGClubsBean c : stored.subList(1, stored.size())) assertTrue(c.getSet_id() > 0);
	}

	@Test
	public void editOneIronOfTheSetManually() throws Exception {
		storeClub(4, 1, 1);
		storeClub(4, 2, 1);
		openMyClubs();
		click(clubs, R.id.edit_manu_btn);
		Intent listIntent = awaitStarted(clubs);
		Activity list = Robolectric.buildActivity(com.ixbetia.golfsense.ui.activities.SelectEditManuallyClubActivityForEdit.class, listIntent).setup().get();
		// Row 1 is the second iron; only its face angle changes to 2, while the first stays 0.
		tapRow(list, 1);
		Intent editIntent = awaitStarted(list);
		Activity edit = Robolectric.buildActivity(com.ixbetia.golfsense.ui.activities.AddClubInfoActivityForEditManu.class, editIntent).setup().get();
		click(edit, R.id.add_club_loft_tv);
		pick(2);
		// Backing out of the edit screen and then the list, with no save button, carries the
		// change back to my clubs.
		edit.onBackPressed();
		returnResult(list, edit, editIntent);
		list.onBackPressed();
		returnResult(clubs, list, listIntent);
		List<ZGClubsBean> stored = leave();
		assertEquals(2, stored.size());
		assertEquals(0, stored.get(0).getFace_angle());
		assertEquals(2, stored.get(1).getFace_angle());
	}

	@Test
	public void chooseMoreIronsForTheSet() throws Exception {
		storeClub(4, 1, 1);
		storeClub(4, 2, 1);
		openMyClubs();
		click(clubs, R.id.makemodelclub_clubs);
		Intent pickIntent = awaitStarted(clubs);
		Activity pick = Robolectric.buildActivity(com.ixbetia.golfsense.ui.activities.SelectClubsInSetActivityForEdit.class, pickIntent).setup().get();
		android.widget.ListAdapter rows = ((android.widget.ListView) pick.findViewById(android.R.id.list)).getAdapter();
		String iron3 = com.ixbetia.golfsense.util.ClubSubTypeManager.getInstance().getSubTypeName1(4, 3);
		// Taps the row whose text is the type2 3 iron's name; if none matches nothing is tapped
		// and the size check fails.
		for (int i = 0; i < rows.getCount(); i++) if (iron3.equals(rows.getItem(i))) tapRow(pick, i);
		click(pick, R.id.club_in_set_save);
		returnResult(clubs, pick, pickIntent);
		List<ZGClubsBean> stored = leave();
		assertEquals(3, stored.size());
		// The added iron is stored third, after the two existing ones.
		assertEquals(3, stored.get(2).getType2());
	}

	@Test
	public void changeOneClubsLoftAndDeleteAnother() throws Exception {
		storeClub(1, 1, 0);
		storeClub(2, 0, 0);
		openMyClubs();
		click(clubs, R.id.detail_loft);
		pick(2);
		// The label the loft picker left on the first club, the type1 1 one, kept to compare with
		// what gets stored.
		String shown = ((TextView) clubs.findViewById(R.id.detail_loft)).getText().toString();
		// Moves to the next club, the type1 2 one, which the delete then removes once the dialog's
		// done view is clicked.
		click(clubs, R.id.reg_next_club);
		click(clubs, R.id.delete_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
		idle();
		List<ZGClubsBean> stored = leave();
		assertEquals(1, stored.size());
		assertEquals(1, stored.get(0).getType1());
		// The stored face angle must read back as the shown loft and differ from angle 0, so the
		// change was saved.
		assertEquals(shown, ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(1, 1, "" + stored.get(0).getFace_angle()));
		assertFalse(shown.equals(ClubFaceAngleHelper.getInstance().getFaceAngleDegrees(1, 1, "0")));
		assertEquals(1, clubFeeds());
	}

	@Test
	public void cancelledDeleteLeavesTheListUnchanged() throws Exception {
		storeClub(1, 1, 0);
		storeClub(2, 0, 0);
		openMyClubs();
		click(clubs, R.id.delete_btn);
		// The dialog's cancle view closes it without deleting.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		idle();
		assertEquals(2, leave().size());
	}
}
