/*
 * Gives each account test a new install: phone identity values are set, a WebApiStandIn server is
 * started with HttpClient.baseUrl pointed at it, and the database and global singletons are
 * rebuilt from nothing. Subclasses move between screens only through the helpers. click and type
 * act on views, awaitStarted and await idle the main looper and poll for about 30 seconds while
 * background work finishes, and next builds the activity an intent names. The @After step stops
 * the server and clears the static fields the screens share, so no test sees another test's user,
 * clubs or selections.
 */
package com.ixbetia.golfsense.ui.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.DatabaseHelper;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.http.HttpClient;
import com.ixbetia.golfsense.standin.WebApiStandIn;
import com.ixbetia.golfsense.ui.SwingGoalsFragment;
import com.ixbetia.golfsense.ui.activities.AccountAddActivity;
import com.ixbetia.golfsense.ui.activities.LaunchActivity;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.ui.wheel.WheelView;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Account and club tests' set-up: the web API stand-in, a fresh install started from
 * LaunchActivity, which opens AccountAddActivity; singletons dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
	protected Application app;
	/**
	 * Started anew in each freshInstall and stopped in reset. Subclasses seed users on it and read
	 * the requests it received.
	 */
	protected WebApiStandIn server;

	@Before
	public void freshInstall() throws Exception {
		dropSingletons(); // other test classes may leave theirs behind
		app = RuntimeEnvironment.getApplication();
		// The permission, ANDROID_ID and device id are set before any screen starts;
		// ShellStartTest shows these same values feed the device identifier.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		server = WebApiStandIn.start();
		HttpClient.baseUrl = server.baseUrl();
		// This runs after the old GlobalVar was dropped, so the mark lands on the fresh instance
		// this test uses.
		GlobalVar.getInstance().markFirstRecordDone();
	}

	@After
	public void reset() throws Exception {
		server.stop();
		HttpClient.baseUrl = "";
		// These statics outlive the activities that set them. Clearing them keeps one test's
		// selections, register user, clubs and registering flag out of the next test.
		GlobalVar.selectedIds.clear();
		RegisterActivity.currentUser = null;
		RegisterActivity.clubs = null;
		SwingGoalsFragment.registering = false;
		dropSingletons();
	}

	/** The singletons keep the Context (and database) of the test that made them. */
	private static void dropSingletons() throws Exception {
		// Each singleton is found as a static field whose declared type is the class itself; a
		// field of any other type is left alone. f.get(null) works because the field is static,
		// and the helper is closed before it is dropped so its database stays not open.
		for (Class<?> c : new Class<?>[] { DatabaseHelper.class, DatabaseManager.class, GlobalVar.class })
			for (Field f : c.getDeclaredFields())
				if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					if (f.get(null) instanceof DatabaseHelper) ((DatabaseHelper) f.get(null)).close();
					f.set(null, null);
				}
	}

	/** Runs LaunchActivity and opens the account screen it starts. */
	protected AccountAddActivity openAccountScreen() {
		// setup drives LaunchActivity through create, start and resume. The cast fails with
		// ClassCastException if it routes anywhere other than the account screen.
		Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		return (AccountAddActivity) next(launch);
	}

	/** Waits for the activity `from` to start another one, and opens that one. */
	protected Activity next(Activity from) {
		Intent intent = awaitStarted(from);
		// The intent is passed to buildActivity so the new activity's getIntent sees the action
		// and extras the caller set.
		return Robolectric.buildActivity(classOf(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A class name that does not load fails the test as an assertion instead of a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	protected Intent awaitStarted(Activity from) {
		// Runs up to 3000 rounds of idling the main looper and sleeping 10 ms, about 30 seconds,
		// so background work can post its results. getNextStartedActivity hands out each started
		// intent once, so a second call waits for the next one.
		for (int i = 0; i < 3000; i++) {
			idle();
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) return next;
			sleep();
		}
		fail("nothing started from " + from);
		// fail always throws; this return exists only because Java demands one.
		return null;
	}

	/** Hands the result of a finished child back to the activity that started it. */
	protected void returnResult(Activity parent, Activity child, Intent started) {
		// The child must already have set its result. Its code and Intent reach the parent's
		// onActivityResult together with the intent that started it, and the idle then runs what
		// that handler posted.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	protected static void await(Callable<Boolean> done) throws Exception {
		// Uses the same 30-second budget as awaitStarted. The condition is checked right after
		// each idle, so work the main looper has just run is already seen.
		for (int i = 0; i < 3000; i++) {
			idle();
			if (done.call()) return;
			sleep();
		}
		fail("condition not met");
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// A missing view fails with its id rather than a NullPointerException, and the idle after
		// the click runs what the handler posted.
		assertNotNull("no view " + id, v);
		v.performClick();
		idle();
	}

	/**
	 * Only sets the text, with no click and no looper run.
	 */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The body text of the prompt dialog shown last. */
	protected static String promptText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails when no dialog was shown at all, but returns null when the latest dialog has no
		// textView2 view.
		assertNotNull("no dialog", d);
		TextView body = (TextView) d.findViewById(R.id.textView2);
		return body == null ? null : body.getText().toString();
	}

	protected static ZGUsersBean userByEmail(String email) {
		return DatabaseManager.getInstance().queryUserOne("email = ? ", new String[] { email }, null);
	}

	protected static List<ZGClubsBean> clubsOf(ZGUsersBean u) {
		// Clubs come back ordered by type1, then type2, so index-based checks see a fixed order.
		return DatabaseManager.getInstance().queryClubs("user_id = ? ", new String[] { "" + u.get__id() }, "type1 ASC , type2 ASC ");
	}

	/** In the wheel dialog shown last, turns the wheel to `index` and presses OK. */
	protected static void pick(int index) {
		// Only AlertDialogs are handled. The wheel is turned before OK is pressed, so the OK
		// handler reads the chosen item.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		wheelIn(d.getWindow().getDecorView()).setCurrentItem(index);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static WheelView wheelIn(View v) {
		// Searches depth-first: the first WheelView found wins, and null comes back when the tree
		// holds none.
		if (v instanceof WheelView) return (WheelView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WheelView w = wheelIn(((ViewGroup) v).getChildAt(i));
				if (w != null) return w;
			}
		return null;
	}

	/** Taps row `position` of the list screen `a`. */
	protected static void tapRow(Activity a, int position) {
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// A new row view is built from the adapter with no convertView, and the position doubles
		// as the row id passed to the listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}
}
