package com.ixbetia.golfsense.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.http.HttpClient;
import com.ixbetia.golfsense.net.http.HttpMethod;
import com.ixbetia.golfsense.net.logic.DownloadService;
import com.ixbetia.golfsense.net.logic.SyncService;
import com.ixbetia.golfsense.standin.WebApiStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Sync as the app starts it (SyncService intents), with the services it starts run the way Android would. */
public class NetSyncTest extends NetTestBase {
	private static final String EMAIL = "cy@example.com";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers keyed by service class name. A class is built and created once, and after that
	 * only receives further start commands.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Sync end actions in arrival order. awaitEnd takes the oldest, so two syncs in one test each
	 * get their own result.
	 */
	private final List<String> ends = new ArrayList<>();
	/**
	 * Start ids keep growing across all starts in the test, shared by every service.
	 */
	private int startId;
	private WebApiStandIn.User su;
	private ZGUsersBean user;

	@Before
	public void signedIn() {
		IntentFilter f = new IntentFilter("ACTION_END_SYNC");
		f.addAction("ACTION_ERROR_SYNC");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				ends.add(i.getAction());
			}
		}, f);
		su = server.seedUser(EMAIL, "secret1", "Cy", "Vance");
		user = localUser(EMAIL);
		user.setS_id(su.id);
		user.setAuthtoken(su.token);
		// The local row is given the server id and token and stored, so sync can act as this user
		// on the server.
		DatabaseManager.getInstance().updateUsers(user, "_id = ? ", new String[] { String.valueOf(user.get__id()) });
	}

	@Test
	public void localSwingsAndChangesGoUp() throws Exception {
		ZGSwingsBean swing = new ZGSwingsBean();
		swing.setL_id(111L);
		swing.setUser_id(user.get__id());
		swing.setClient_created(111L);
		swing.setScore(61);
		DatabaseManager.getInstance().insertSwings(swing);
		DatabaseManager.getInstance().insertOrigins(111L, "origin-A");
		user.setHandstyle(3);	// as HandicapSettingFragment: change, then feed 4
		DatabaseManager.getInstance().updateUsers(user, "_id = ? ", new String[] { String.valueOf(user.get__id()) });
		feed(4, user.get__id());

		assertEquals("ACTION_END_SYNC", sync());
		JsonObject up = server.swingsOf(EMAIL).values().iterator().next();
		assertEquals(111L, up.get("client_id").getAsLong());
		assertEquals("origin-A", up.get("swing_origin_data").getAsString());
		// The local handstyle of 3 arrives on the server as handicap_style.
		assertEquals(3, su.info.get("handicap_style").getAsInt());
		ZGSwingsBean stored = swing(111L);
		// Sync wrote the server's id back into the local swing row.
		assertEquals(up.get("id").getAsLong(), stored.getS_id());

		// The feeds are changed before the row is deleted, in the same order the app uses.
		DatabaseManager.getInstance().modifyFeedsForDeleteSwing(stored);	// as DeleteSwingClickListener
		DatabaseManager.getInstance().deleteSwings("l_id = ? ", new String[] { "111" });
		assertEquals("ACTION_END_SYNC", sync());
		assertTrue(server.swingsOf(EMAIL).isEmpty());
	}

	@Test
	public void otherDevicesChangesComeDown() throws Exception {
		// This swing exists only on the server until sync pulls it down.
		long sid = uploadFromOtherDevice(222L);
		assertEquals("ACTION_END_SYNC", sync());
		// The pulled swing is stored under its client id 222 as its local id, with the server id,
		// origin and notes from device-B.
		assertEquals(sid, swing(222L).getS_id());
		assertEquals("origin-B", DatabaseManager.getInstance().queryOriginStr(222L));
		assertEquals("from B", swing(222L).getNotes());

		// The name change, avatar and swing deletion are all made on the server only, and a single
		// sync then brings all three down.
		otherDevice("/api/2/users/update.json", new JSONObject().put("info", new JSONObject().put("first_name", "Cyd")));
		File avatar = new File(app.getCacheDir(), "b.png");
		try (FileOutputStream o = new FileOutputStream(avatar)) {
			o.write("PNG-B".getBytes());
		}
		otherDeviceForm("/api/2/users/update_avatar.json", "avatar", avatar.getPath());
		otherDeviceForm("/api/2/swings/destroy.json", "swing_id", String.valueOf(sid));
		assertEquals("ACTION_END_SYNC", sync());
		assertNull(swing(222L));
		assertEquals("Cyd", reload(user).getFname());
		// The avatar is saved in the files dir, named after the local user id, as <id>.png.
		assertTrue(new File(app.getFilesDir(), user.get__id() + ".png").exists());
	}

	@Test
	public void stopEndsAWaitingSync() throws Exception {
		uploadFromOtherDevice(333L);
		// Started directly rather than through awaitEnd, so the services SyncService starts are
		// left pending.
		start(syncIntent());
		Intent next;
		long deadline = System.currentTimeMillis() + 20000;
		// Polls until a service from a .net. package is started. Other started services are taken
		// off the queue and dropped, and the test fails after 20 seconds.
		while ((next = shadowOf(app).getNextStartedService()) == null || !next.getComponent().getClassName().contains(".net.")) {
			assertTrue(System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
		// That service is DownloadService, which is never started here, so the sync is left
		// waiting.
		assertEquals(DownloadService.class.getName(), next.getComponent().getClassName());
		// Action 2, sent to the same SyncService instance, ends the waiting sync. Passing false
		// keeps awaitEnd from running DownloadService, so the end must come from the stop.
		start(new Intent(app, SyncService.class).putExtra("KEY_SERVICE_ACTION", 2));	// as UserHistoryFragment
		assertEquals("ACTION_ERROR_SYNC", awaitEnd(false));
	}

	private Intent syncIntent() {
		// A sync request for this user: action 0 with the local user id.
		return new Intent(app, SyncService.class).putExtra("KEY_SERVICE_ACTION", 0).putExtra("KEY_USER_LOCALID", user.get__id());
	}

	private String sync() throws Exception {
		start(syncIntent());
		return awaitEnd(true);
	}

	/** One instance per service class, as Android keeps it; each intent goes to its onStartCommand. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void start(Intent i) throws Exception {
		String name = i.getComponent().getClassName();
		if (!services.containsKey(name)) {
			// Class.forName yields Class<?>, hence the raw cast. create() runs only on the first
			// start of a class.
			services.put(name, Robolectric.buildService((Class) Class.forName(name), i).create());
		}
		// Each intent reaches onStartCommand with flags 0 and a new start id.
		services.get(name).withIntent(i).startCommand(0, ++startId);
	}

	private String awaitEnd(boolean runStarted) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while (ends.isEmpty()) {
			assertTrue("sync never ended", System.currentTimeMillis() < deadline);
			Intent next;
			// Drains every queued service start in each round. Starts outside .net. are discarded,
			// and the rest run on their controllers.
			while (runStarted && (next = shadowOf(app).getNextStartedService()) != null) {
				if (next.getComponent().getClassName().contains(".net.")) {
					start(next);
				}
			}
			// Idling delivers the end broadcasts to the receiver, and the sleep gives the sync's
			// own threads time to work.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Takes the oldest end off the list, so a later call sees only ends that came after it.
		return ends.remove(0);
	}

	private ZGSwingsBean swing(long lid) {
		return DatabaseManager.getInstance().querySwingOne("l_id = ? ", new String[] { String.valueOf(lid) }, null);
	}

	private void feed(int action, long related) {
		ZGAction_feedsBean f = new ZGAction_feedsBean();
		f.setAction_type(action);
		f.setRelated_object_type(2);
		f.setRelated_object_id(related);
		f.setUser_id(user.get__id());
		f.setExact_timestamp(System.currentTimeMillis());
		DatabaseManager.getInstance().insertFeeds(f);
	}

	private long uploadFromOtherDevice(long clientId) throws Exception {
		// client_id also serves as client_created. The server's reply carries the new server id.
		JSONObject swing = new JSONObject().put("client_id", clientId).put("client_created", clientId).put("score", 70.0)
				.put("club_type_1", 1).put("notes", "from B").put("swing_origin_data", "origin-B");
		return otherDevice("/api/2/swings/upload.json", new JSONObject().put("swing", swing)).getLong("id");
	}

	private JSONObject otherDevice(String path, JSONObject body) throws Exception {
		// Marks the request as coming from device-B under the same user's token.
		body.put("auth_token", su.token).put("device_identifier", "device-B");
		return new JSONObject(HttpClient.getInstance().postJson(server.baseUrl() + path, body.toString()));
	}

	private void otherDeviceForm(String path, String key, String value) throws Exception {
		Map<String, String> form = new HashMap<>();
		form.put("auth_token", su.token);
		form.put("device_identifier", "device-B");
		form.put(key, value);
		assertEquals(200, new JSONObject(HttpClient.getInstance().request(HttpMethod.Post, server.baseUrl() + path, form)).getInt("status"));
	}
}
