/*
 * Walks registration from the account screen. fillStepOne fills the first page and taps register.
 * Each test then checks how the reply is handled: the test server's records, the local user row,
 * the stored password and the pages that follow. Pickers and the cropper arrive as recorded
 * intents, so each is built from its intent and its result handed back to the caller by hand.
 */
package com.ixbetia.golfsense.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.prefs.UserPrefs;
import com.ixbetia.golfsense.net.http.HttpClient;
import com.ixbetia.golfsense.ui.camera.CropImage;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.ui.activities.AccountAddActivity;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/** Registering a new account, step by step, from the account screen LaunchActivity opens. */
public class AccountRegisterTest extends AccountTestBase {

	/**
	 * Returns right after tapping register without waiting, because the reply comes
	 * asynchronously; callers await the page or prompt they expect.
	 */
	private RegisterActivity fillStepOne(String email) {
		AccountAddActivity account = openAccountScreen();
		click(account, R.id.account_Register);
		RegisterActivity reg = (RegisterActivity) next(account);
		type(reg, R.id.register_first_name, "Ann");
		type(reg, R.id.register_last_name, "Lee");
		type(reg, R.id.register_account_id, email);
		type(reg, R.id.register_pass, "secret1");
		type(reg, R.id.register_confirm, "secret1");
		click(reg, R.id.register_btn);
		return reg;
	}

	@Test
	public void newUserGoesThroughEveryStepIntoHome() throws Exception {
		RegisterActivity reg = fillStepOne("ann@example.com");
		// The success page's button exists only once the server reply has been handled.
		await(() -> reg.findViewById(R.id.reg_step1_success_next) != null);
		click(reg, R.id.reg_step1_success_next);
		// personal details: 175 cm, female
		((com.ixbetia.golfsense.ui.wheel.WheelView) reg.findViewById(R.id.reg_detail_height)).setCurrentItem(75);
		click(reg, R.id.reg_detail_female);
		// the grip page, saved by the title bar's save
		click(reg, R.id.reg_detail_grip);
		click(reg, R.id.grip_top_btn);
		click(reg, R.id.reg_save_grip);
		// The top grip shows as 9_3 and is stored as grip position 9, checked below.
		assertEquals("9_3", ((TextView) reg.findViewById(R.id.reg_detail_grip)).getText().toString());
		click(reg, R.id.reg_detail_next);
		// clubs: add a driver through the club pickers
		assertFalse(reg.findViewById(R.id.next_btn).isShown());
		click(reg, R.id.reg_add_club);
		Intent pickType = awaitStarted(reg);
		Activity types = Robolectric.buildActivity(com.ixbetia.golfsense.ui.activities.SelectClubType1Activity.class, pickType).setup().get();
		tapRow(types, 0);
		Intent addIntent = awaitStarted(types);
		Activity add = Robolectric.buildActivity(com.ixbetia.golfsense.ui.activities.AddClubInfoActivity.class, addIntent).setup().get();
		click(add, R.id.add_club_save);
		// The add screen's result goes to the type picker first, then the picker's to
		// registration.
		returnResult(types, add, addIntent);
		returnResult(reg, types, pickType);
		click(reg, R.id.next_btn);
		// goals: pick the first level, then finish
		click(reg, R.id.dashboard_set_goals_preset);
		// Chooses the first goal level, which must leave the user's goals non-empty.
		pick(0);
		click(reg, R.id.next_btn);
		Intent home = awaitStarted(reg);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// Registration ends by starting HomeActivity with ACTION_DASH, the same action the home
		// tests open it with.
		assertEquals("ACTION_DASH", home.getAction());

		ZGUsersBean ann = userByEmail("ann@example.com");
		// Auth status 0 after the server accepted the account; the offline test expects 2.
		assertEquals(0, ann.getAuth_status());
		assertEquals(175, ann.getHeight(), 0);
		// Gender 1 follows the female button.
		assertEquals(1, ann.getGender());
		assertEquals(9, ann.getGrip_position(), 0);
		assertFalse(ann.getGoals().isEmpty());
		List<ZGClubsBean> clubs = clubsOf(ann);
		assertEquals(1, clubs.size());
		assertEquals(1, clubs.get(0).getType1());
		assertNotNull(server.user("ann@example.com"));
		// The server keeps the password both password fields held.
		assertEquals("secret1", server.user("ann@example.com").password);
	}

	@Test
	public void setModelWheelConfirmedUnturnedKeepsTheSetsModel() throws Exception {
		RegisterActivity reg = fillStepOne("ann@example.com");
		await(() -> reg.findViewById(R.id.reg_step1_success_next) != null);
		click(reg, R.id.reg_step1_success_next);
		ZGClubsBean iron = new ZGClubsBean();
		// RegisterActivity.currentUser is a static holding the user step one created; the iron is
		// stored under its id.
		iron.setUser_id(RegisterActivity.currentUser.get__id());
		iron.setType1(4);
		iron.setType2(5);
		iron.setSet_id(1);
		iron.setMaker_id(1);
		iron.setModel_id(2); // Acme Two, the second of Acme's iron models
		DatabaseManager.getInstance().insertClubs(iron);
		click(reg, R.id.reg_detail_next);
		// The model wheel opens in a dialog; confirming it unturned must keep model 2 of maker 1,
		// not reset it to the first model.
		click(reg, R.id.makemodelclub_model);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Acme Two", ((TextView) reg.findViewById(R.id.makemodelclub_model)).getText().toString());
	}

	@Test
	public void takenEmailShowsTheServerMessage() throws Exception {
		server.seedUser("ann@example.com", "other12", "Ann", "Lee");
		RegisterActivity reg = fillStepOne("ann@example.com");
		// Waits until the request has reached the server and the register button is enabled again
		// after the error reply.
		await(() -> reg.findViewById(R.id.register_btn).isEnabled() && !server.received("register.json").isEmpty());
		assertEquals("Email has already been taken", promptText());
		// A refused registration leaves no local user row.
		assertNull(userByEmail("ann@example.com"));
	}

	@Test
	public void serverOutOfReachRegistersOffline() throws Exception {
		// Points the client at a loopback port where no server is expected, so the request fails
		// and registration goes offline.
		HttpClient.baseUrl = "http://127.0.0.1:1";
		RegisterActivity reg = fillStepOne("ann@example.com");
		await(() -> reg.findViewById(R.id.text_con) != null);
		assertEquals(reg.getString(R.string.str4_6), ((TextView) reg.findViewById(R.id.text_con)).getText().toString());
		ZGUsersBean ann = userByEmail("ann@example.com");
		// Auth status 2 marks the offline-registered user; its password is kept in UserPrefs under
		// its id.
		assertEquals(2, ann.getAuth_status());
		assertEquals("secret1", UserPrefs.getPassword(reg, ann.get__id()));
		click(reg, R.id.reg_step1_success_next);
		// Offline registration still moves on to the details page.
		assertTrue(reg.findViewById(R.id.reg_detail_next).isShown());
	}

	@Test
	public void galleryPortraitIsCroppedAndKeptForTheNewUser() throws Exception {
		AccountAddActivity account = openAccountScreen();
		click(account, R.id.account_Register);
		RegisterActivity reg = (RegisterActivity) next(account);
		click(reg, R.id.reg_portrait);
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the portrait chooser is expected to be the gallery, as the GET_CONTENT check
		// confirms.
		chooser.getListView().performItemClick(null, 1, 1);
		idle();
		Intent gallery = shadowOf(reg).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Registers the PNG bytes for the picked Uri so the content resolver serves them when the
		// screen opens the image.
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// The gallery result makes registration start the cropper, whose intent is read back here.
		Intent crop = shadowOf(reg).peekNextStartedActivityForResult().intent;
		Activity cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		returnResult(reg, cropper, crop);
		Bitmap portrait = BitmapFactory.decodeFile(new File(app.getFilesDir(), "reg_portrait.png").getPath());
		// The 300 × 200 picture comes out as a 100 × 100 square in reg_portrait.png in the app's
		// files directory.
		assertEquals(100, portrait.getWidth());
		assertEquals(100, portrait.getHeight());
	}
}
