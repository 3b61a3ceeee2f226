/*
 * Starts a fresh WebApiStandIn before each net test and points HttpClient's static base URL at it,
 * with this install identified as device-A. Afterwards it stops the server and clears the static
 * user, cache, selection and registration state the tests set, so none of it leaks into the next
 * test.
 */
package com.ixbetia.golfsense.net;

import android.net.Uri;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.http.HttpClient;
import com.ixbetia.golfsense.standin.WebApiStandIn;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shared set-up of the net tests: the web API stand-in, the app pointed at it, statics reset after. */
@RunWith(RobolectricTestRunner.class)
public abstract class NetTestBase {
	protected WebApiStandIn server;

	@Before
	public void startServer() {
		server = WebApiStandIn.start();
		HttpClient.baseUrl = server.baseUrl();
		DatabaseManager.getInstance().setDevice_identifier("device-A");
	}

	@After
	public void stopServer() {
		server.stop();
		HttpClient.baseUrl = "";
		GlobalVar.getInstance().setCurrentUser(null);
		GlobalVar.getInstance().getCache().clear();
		GlobalVar.selectedIds.clear();
		RegisterActivity.currentUser = null;
	}

	/** A local user row with this e-mail, made the current user (as LoginTask does before login()). */
	protected ZGUsersBean localUser(String email) {
		ZGUsersBean u = new ZGUsersBean();
		u.setEmail(email);
		Uri uri = DatabaseManager.getInstance().insertUsers(u);
		// The new row's local id is the last segment of the Uri that insertUsers returns.
		u.set__id(Integer.parseInt(uri.getLastPathSegment()));
		GlobalVar.getInstance().setCurrentUser(u);
		return u;
	}

	protected ZGUsersBean reload(ZGUsersBean u) {
		return DatabaseManager.getInstance().queryUserOne("_id = ? ", new String[] { String.valueOf(u.get__id()) }, null);
	}
}
