/*
 * Drives a full app start inside Robolectric. It starts WebApiStandIn and SensorStandIn, points
 * HttpClient at the local server, starts the device service and can insert a signed-in user. It
 * then builds LaunchActivity and polls for the activity it starts. That activity is built from the
 * same intent, given window focus and idled so its pending work can settle, and its decor view is
 * drawn into a PNG. Everything started is torn down at the end, including the static baseUrl, so
 * later tests in the same JVM do not reach a stopped server.
 */
package com.ixbetia.golfsense;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.http.HttpClient;
import com.ixbetia.golfsense.services.GolfSenseService;
import com.ixbetia.golfsense.standin.DeviceServiceHost;
import com.ixbetia.golfsense.standin.SensorStandIn;
import com.ixbetia.golfsense.standin.WebApiStandIn;
import com.ixbetia.golfsense.ui.activities.LaunchActivity;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: `mvn -B test -Dtest=StartApp` (add `-Dstart.user=EMAIL` to start signed in).
 * Runs the app from LaunchActivity with the web API stand-in and the sensor stand-in running, lets it
 * route to its first screen and saves a picture of that screen to target/start.png, drawn by
 * Robolectric's native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SensorStandIn.Device.class, qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WebApiStandIn web = WebApiStandIn.start();
		// baseUrl is static, so from here every app request goes to the local server until the
		// reset at the end.
		HttpClient.baseUrl = web.baseUrl();
		SensorStandIn.install();
		ServiceController<GolfSenseService> service = DeviceServiceHost.start();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		String email = System.getProperty("start.user");
		// Without start.user the app starts with no current user.
		if (email != null && !email.isEmpty()) {
			// The user is registered with the web API and also written to the local database, then
			// set as GlobalVar's current user.
			web.seedUser(email, "secret", "Start", "User");
			ZGUsersBean user = new ZGUsersBean();
			user.setEmail(email);
			user.setFname("Start");
			user.setLname("User");
			user.setGoals("1|2|1,3.000");
			// The last path segment of the insert result is parsed as the new row id, and that id
			// becomes the bean's __id.
			user.set__id(Integer.parseInt(DatabaseManager.getInstance().insertUsers(user).getLastPathSegment()));
			GlobalVar.getInstance().setCurrentUser(user);
		}
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		Intent next = null;
		// Polls up to 1000 rounds of idle plus a 10 ms sleep, about 10 s of real time, so
		// background threads get time to let LaunchActivity pick its screen.
		for (int i = 0; i < 1000 && next == null; i++) {
			idle(10);
			next = shadowOf(launch).getNextStartedActivity();
		}
		if (next == null) throw new AssertionError("LaunchActivity started no screen");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		// Built with the captured intent, so the screen sees the same action and extras it was
		// started with.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(first, next).setup();
		screen.windowFocusChanged(true);
		// 150 rounds of about 10 ms each, roughly 1.5 s, let delayed posts and background results
		// land before the picture is taken.
		for (int i = 0; i < 150; i++) idle(10);
		File png = new File("target/start.png");
		save(screen.get().getWindow().getDecorView(), png);
		System.out.println("START: first screen " + first.getSimpleName() + " (" + next.getAction() + "), picture "
				+ png.getAbsolutePath() + ", web API stand-in " + web.baseUrl());
		// Teardown runs in the reverse order of start-up.
		screen.pause().stop().destroy();
		service.destroy();
		SensorStandIn.uninstall();
		web.stop();
		HttpClient.baseUrl = "";
	}

	private static void idle(long ms) throws InterruptedException {
		// idle runs only the main-looper tasks that are due now. The sleep gives real-time
		// background threads time to progress between rounds.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(ms);
	}

	static void save(View root, File png) throws Exception {
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
