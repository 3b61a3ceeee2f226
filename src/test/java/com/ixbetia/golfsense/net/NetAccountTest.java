package com.ixbetia.golfsense.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ChangePassResult;
import com.ixbetia.golfsense.data.models.LoginResultCode;
import com.ixbetia.golfsense.data.models.RegisterResultCode;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.logic.UserAccountClient;
import com.ixbetia.golfsense.standin.WebApiStandIn;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.util.ApiException;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetAccountTest extends NetTestBase {
	private final UserAccountClient client = UserAccountClient.getInstance();

	@Test
	public void signInStoresUserAndClubs() throws Exception {
		WebApiStandIn.User su = server.seedUser("ann@example.com", "secret1", "Ann", "Lee");
		// login() works on the current user, so a local row with the same e-mail is made current
		// first.
		ZGUsersBean u = localUser("ann@example.com");
		assertEquals(0, client.login("ann@example.com", "secret1").code);
		// Read back from the database, because login() stores its results there rather than only
		// in the bean.
		ZGUsersBean row = reload(u);
		assertEquals(su.id, row.getS_id());
		assertEquals(su.token, row.getAuthtoken());
		assertEquals("Lee", row.getLname());
		List<ZGClubsBean> clubs = DatabaseManager.getInstance().queryClubs("user_id = ? ", new String[] { String.valueOf(u.get__id()) }, null);
		assertEquals(1, clubs.size());
		assertEquals(su.clubs.get(0).getAsJsonObject().get("id").getAsLong(), clubs.get(0).getS_id());
	}

	@Test
	public void wrongPasswordIsRefusedWithServerMessage() throws Exception {
		server.seedUser("ann@example.com", "secret1", "Ann", "Lee");
		localUser("ann@example.com");
		LoginResultCode r = client.login("ann@example.com", "guess");
		// A refused login gives -3, with the server's message passed through as msg.
		assertEquals(-3, r.code);
		assertEquals("Invalid email or password", r.msg);
	}

	@Test
	public void registerGivesIdAndToken() throws Exception {
		// register() writes into this static bean, so it must exist before the call; NetTestBase
		// sets it back to null afterwards.
		RegisterActivity.currentUser = new ZGUsersBean();
		assertEquals(0, client.register("bob@example.com", "pw1234", "pw1234", "Bob", "Ray").code);
		WebApiStandIn.User su = server.user("bob@example.com");
		assertEquals(su.id, RegisterActivity.currentUser.getS_id());
		assertEquals(su.token, RegisterActivity.currentUser.getAuthtoken());
		assertEquals("Bob", su.info.get("first_name").getAsString());
	}

	@Test
	public void takenEmailIsRefused() throws Exception {
		server.seedUser("bob@example.com", "pw1234", "Bob", "Ray");
		RegisterActivity.currentUser = new ZGUsersBean();
		RegisterResultCode r = client.register("bob@example.com", "other1", "other1", "Rob", "Ray");
		// A taken e-mail is refused with the same -3 as a wrong password. Only msg tells the two
		// cases apart.
		assertEquals(-3, r.code);
		assertEquals("Email has already been taken", r.msg);
	}

	@Test
	public void forgotPasswordAsksTheServer() throws Exception {
		server.seedUser("ann@example.com", "secret1", "Ann", "Lee");
		assertTrue(client.forgotPassword("ann@example.com").contains("ann@example.com"));
		assertEquals("ann@example.com", server.received("forgot_password.json").get(0).body.get("email").getAsString());
	}

	@Test
	public void changePassword() throws Exception {
		WebApiStandIn.User su = server.seedUser("ann@example.com", "secret1", "Ann", "Lee");
		assertEquals(200, client.changePassword(su.token, "secret1", "better2", "better2").code);
		assertEquals("better2", su.password);
	}

	@Test
	public void changePasswordWithWrongOldPasswordIsRefused() throws Exception {
		WebApiStandIn.User su = server.seedUser("ann@example.com", "secret1", "Ann", "Lee");
		ChangePassResult r = client.changePassword(su.token, "guess", "better2", "better2");
		// A wrong old password gives 500 with the server's message and leaves the stored password
		// unchanged.
		assertEquals(500, r.code);
		assertEquals("Old password is wrong", r.msg);
		assertEquals("secret1", su.password);
	}

	@Test
	public void errorReplyBecomesApiException() {
		ApiException e = assertThrows(ApiException.class, () -> client.changePassword("stale-token", "a", "b", "b"));
		Context c = RuntimeEnvironment.getApplication();	// the app's text for error code 401
		// The expected text is looked up by the resource name code401, so the test follows
		// whatever the app's strings hold.
		assertEquals(c.getString(c.getResources().getIdentifier("code401", "string", c.getPackageName())), e.getMessage());
	}

	@Test
	public void fetchServerUserId() {
		WebApiStandIn.User su = server.seedUser("ann@example.com", "secret1", "Ann", "Lee");
		ZGUsersBean u = new ZGUsersBean();
		u.setAuthtoken(su.token);
		assertEquals(su.id, client.fetchServerUserId(u));
		// Besides returning the id, the call writes it into the bean passed in.
		assertEquals(su.id, u.getS_id());
	}

	@Test
	public void networkStateIsReported() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A connected Wi-Fi network is made active before the connectivity broadcast, so the
		// receiver reports WIFI.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling delivers the broadcast. The receiver's report then shows up as a FlurryAgent log
		// line in ShadowLog.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("logEvent api.network {page=WIFI} timed=true")));
	}
}
