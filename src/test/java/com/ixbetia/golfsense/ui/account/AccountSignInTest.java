/*
 * Drives the start, sign-in and account screens against the server object from AccountTestBase. It
 * checks what requests reach the server, what prompt text appears and what lands in the users
 * table. Sign-in tests seed a server user, open the sign-in page with openSignIn, type credentials
 * and tap sign in. Outcomes are read from the next started activity, the recorded requests and the
 * stored rows. Empty-field checks, the offline fallback, the goal-less set-up path, password
 * change and explore are covered as well.
 */
package com.ixbetia.golfsense.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.prefs.UserPrefs;
import com.ixbetia.golfsense.net.http.HttpClient;
import com.ixbetia.golfsense.standin.WebApiStandIn;
import com.ixbetia.golfsense.ui.activities.AccountAddActivity;
import com.ixbetia.golfsense.ui.activities.ChangePasswordActivity;
import com.ixbetia.golfsense.ui.activities.DashBoardAccountActivity;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.ui.activities.HomeActivity;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Sign in, forgot password and the checks made before any request. */
public class AccountSignInTest extends AccountTestBase {

	private AccountAddActivity openSignIn() {
		AccountAddActivity account = openAccountScreen();
		// Switches the start screen to its sign-in page inside the same activity.
		click(account, R.id.account_Login);
		return account;
	}

	private static void signIn(AccountAddActivity account, String email, String password) {
		type(account, R.id.sign_email, email);
		type(account, R.id.sign_pass, password);
		click(account, R.id.account_add_signin);
	}

	@Test
	public void signInWithServerAccountStoresProfileAndClubs() throws Exception {
		server.seedUser("ann@example.com", "secret1", "Ann", "Lee");
		AccountAddActivity account = openSignIn();
		signIn(account, "ann@example.com", "secret1");
		Intent home = awaitStarted(account);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("ACTION_DASH", home.getAction());
		assertTrue(account.isFinishing());
		ZGUsersBean ann = userByEmail("ann@example.com");
		assertEquals("Ann", ann.getFname());
		// auth_status 0 marks this online sign-in; the offline test expects 1.
		assertEquals(0, ann.getAuth_status());
		assertEquals(1, clubsOf(ann).size());
	}

	@Test
	public void wrongPasswordIsRefusedAndNothingStored() throws Exception {
		server.seedUser("ann@example.com", "secret1", "Ann", "Lee");
		AccountAddActivity account = openSignIn();
		signIn(account, "ann@example.com", "wrong12");
		// Waits for the request to reach the server and for the button to be enabled again, which
		// shows the reply was handled.
		await(() -> !server.received("sign_in.json").isEmpty() && account.findViewById(R.id.account_add_signin).isEnabled());
		assertEquals("Invalid email or password", promptText());
		// A refused sign-in must create no users row.
		assertNull(userByEmail("ann@example.com"));
		assertFalse(account.isFinishing());
	}

	@Test
	public void signingInAgainWithAWrongPasswordIsRefused() throws Exception {
		server.seedUser("ann@example.com", "secret1", "Ann", "Lee");
		AccountAddActivity first = openSignIn();
		signIn(first, "ann@example.com", "secret1");
		awaitStarted(first);
		AccountAddActivity again = Robolectric.buildActivity(AccountAddActivity.class).setup().get();
		click(again, R.id.account_Login);
		signIn(again, "ann@example.com", "wrong12");
		// A count of two sign_in requests shows the second attempt went to the server even though
		// a row for this user was already stored.
		await(() -> server.received("sign_in.json").size() == 2 && again.findViewById(R.id.account_add_signin).isEnabled());
		assertEquals("Invalid email or password", promptText());
		assertFalse(again.isFinishing());
	}

	@Test
	public void forgotPasswordShowsTheServerMessage() throws Exception {
		server.seedUser("ann@example.com", "secret1", "Ann", "Lee");
		AccountAddActivity account = openSignIn();
		type(account, R.id.sign_email, "ann@example.com");
		click(account, R.id.account_add_forgot);
		await(() -> account.findViewById(R.id.account_add_forgot).isEnabled());
		assertEquals("Reset instructions were sent to ann@example.com", promptText());
	}

	@Test
	public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
		AccountAddActivity account = openSignIn();
		type(account, R.id.sign_email, "ann@example.com");
		click(account, R.id.account_add_signin);
		// The str3_5 prompt appears and no sign_in request is sent when the password is left
		// empty.
		assertEquals(account.getString(R.string.str3_5), promptText());
		assertTrue(server.received("sign_in.json").isEmpty());
	}

	@Test
	public void leavingSignInReturnsToTheStartScreen() {
		AccountAddActivity account = openSignIn();
		click(account, R.id.reg_login_cancle);
		// Cancel returns to the start screen within the activity, so the sign-in email field is no
		// longer present.
		assertNull(account.findViewById(R.id.sign_email));
		assertTrue(account.findViewById(R.id.account_Register).isShown());
	}

	@Test
	public void changePasswordFromTheAccountScreen() throws Exception {
		WebApiStandIn.User onServer = server.seedUser("ann@example.com", "secret1", "Ann", "Lee");
		ZGUsersBean ann = new ZGUsersBean();
		ann.setEmail("ann@example.com");
		ann.setAuthtoken(onServer.token);
		ann.setAge(1987); // the users row keeps the birth year as "age"
		// insertUsers returns a URI whose last path segment is the new row's id, which the bean
		// needs for later updates by _id.
		ann.set__id(Integer.parseInt(DatabaseManager.getInstance().insertUsers(ann).getLastPathSegment()));
		GlobalVar.getInstance().setCurrentUser(ann);
		org.robolectric.android.controller.ActivityController<DashBoardAccountActivity> screen = Robolectric.buildActivity(DashBoardAccountActivity.class).setup();
		DashBoardAccountActivity account = screen.get();
		click(account, R.id.account_change_password);
		ChangePasswordActivity change = (ChangePasswordActivity) next(account);
		// Pausing the account screen saves the user, and the stored birth year must stay as set.
		screen.pause();
		assertEquals(1987, DatabaseManager.getInstance().queryUserOne("email = ? ", new String[] { "ann@example.com" }, null).getAge());
		type(change, R.id.old_pass_tv, "secret1");
		type(change, R.id.new_pass_tv, "newpass2");
		type(change, R.id.repeat_pass_tv, "newpass2");
		click(change, R.id.save_btn);
		// Waits for both the request and the changed password on the server before expecting the
		// str4_3 prompt.
		await(() -> !server.received("change_password.json").isEmpty() && "newpass2".equals(server.user("ann@example.com").password));
		await(() -> change.getString(R.string.str4_3).equals(promptText()));
	}

	@Test
	public void serverAccountWithoutGoalsGoesOnToSetUp() throws Exception {
		// With goals removed from the server's user info, sign-in goes on to RegisterActivity with
		// ACTION_FROM_LOGIN_NO_GOAL.
		server.seedUser("ann@example.com", "secret1", "Ann", "Lee").info.remove("goals");
		AccountAddActivity account = openSignIn();
		signIn(account, "ann@example.com", "secret1");
		RegisterActivity reg = (RegisterActivity) next(account);
		assertEquals("ACTION_FROM_LOGIN_NO_GOAL", reg.getIntent().getAction());
		assertEquals("ann@example.com", ((TextView) reg.findViewById(R.id.register_account_id)).getText().toString());
		type(reg, R.id.register_first_name, "Anna");
		click(reg, R.id.next_btn);
		assertTrue(reg.findViewById(R.id.reg_detail_next).isShown());
		// The typed first name is copied to GlobalVar's current user once the detail page shows.
		assertEquals("Anna", GlobalVar.getInstance().getCurrentUser().getFname());
	}

	@Test
	public void serverOutOfReachSignsInOfflineAndGoesOnToSetUp() throws Exception {
		// Points HttpClient where no server answers. Sign-in then falls back to offline: the user
		// is stored with auth_status 1 and the password kept in UserPrefs.
		HttpClient.baseUrl = "http://127.0.0.1:1";
		AccountAddActivity account = openSignIn();
		signIn(account, "ann@example.com", "secret1");
		await(() -> account.getString(R.string.str11_6).equals(promptText()));
		ZGUsersBean ann = userByEmail("ann@example.com");
		assertEquals(1, ann.getAuth_status());
		assertEquals("secret1", UserPrefs.getPassword(account, ann.get__id()));
		// Dismissing the str11_6 dialog continues to set-up with ACTION_FROM_LOGIN and finishes
		// the account screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
		assertEquals("ACTION_FROM_LOGIN", awaitStarted(account).getAction());
		assertTrue(account.isFinishing());
	}

	@Test
	public void exploreOpensTheReferenceUsersHistory() {
		AccountAddActivity account = openAccountScreen();
		click(account, R.id.account_explore);
		assertEquals("ACTION_PGA_HISTORY", awaitStarted(account).getAction());
		// Explore makes user id 1 current and opens its history with ACTION_PGA_HISTORY.
		assertEquals(1, GlobalVar.getInstance().getCurrentUser().get__id());
	}
}
