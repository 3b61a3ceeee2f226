/*
 * Builds HomeActivity with the ACTION_DASH intent before each test and waits until the battery
 * level is requested, so every test starts with the service connected to SensorStandIn. The first
 * test checks the commands the sensor received and the battery that is shown. The second test
 * clicks the battery button, runs the CalibrationActivity it requested with a still sensor, and
 * hands the OK result back to HomeActivity. @After tears the activity down and clears the
 * HomeFragment and RotatableGLView statics, which would otherwise carry into the next test.
 */
package com.ixbetia.golfsense.dataprocess.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.standin.SensorStandIn;
import com.ixbetia.golfsense.ui.HomeFragment;
import com.ixbetia.golfsense.ui.RotatableGLView;
import com.ixbetia.golfsense.ui.activities.CalibrationActivity;
import com.ixbetia.golfsense.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sensor seen from HomeActivity: connected on resume, battery shown, calibration opened from it. */
public class DeviceHomeTest extends DeviceTestBase {
	ActivityController<HomeActivity> home;

	@Before
	public void openHome() throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class, new Intent("ACTION_DASH")).setup();
		await("action_read_battery_level"); // HomeActivity's resume task sends APP_RESUME after 3 s
	}

	@After
	public void closeHome() {
		home.pause().stop().destroy();
		HomeFragment.calibrated = false;
		HomeFragment.started = false;
		HomeFragment.activity = null;
		RotatableGLView.instance = null;
	}

	@Test
	public void resumedHomeConnectsTheSensorAndShowsItsBattery() {
		assertNotNull(received("golfsense_service_connected"));
		// The whole list is compared, so both the order and the repeated "0202" must match.
		assertEquals(Arrays.asList("0202", "04d40057", "0202", "0203"), sensor.commands);
		HomeFragment fragment = home.get().getCenterFragment();
		assertEquals(100, fragment.getBatteryLevel());
		ImageView battery = (ImageView) home.get().findViewById(R.id.connect_battery_btn);
		// A full battery of 100 shows the battery_btn_03 drawable.
		assertEquals(R.drawable.battery_btn_03, shadowOf(battery.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void batteryButtonCalibratesTheStillSensor() throws Exception {
		home.get().findViewById(R.id.connect_battery_btn).performClick();
		// Under Robolectric the click only records the request. The test builds
		// CalibrationActivity itself from the recorded intent.
		Intent request = shadowOf(home.get()).getNextStartedActivityForResult().intent;
		assertEquals(CalibrationActivity.class.getName(), request.getComponent().getClassName());
		CalibrationActivity calibration = Robolectric.buildActivity(CalibrationActivity.class, request).setup().get();
		sensor.pressButton();
		await("action_bluetooth_calibration_start");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // prepare view, then countdown
		sensor.play(SensorStandIn.still(330));
		await("action_bluetooth_calibration_success");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // countdown (2 s), result (1 s)
		assertTrue(calibration.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(calibration).getResultCode());
		// Robolectric does not deliver results on its own. receiveResult hands this result for the
		// same request to HomeActivity, which then sets HomeFragment.calibrated.
		shadowOf(home.get()).receiveResult(request, Activity.RESULT_OK, null);
		assertTrue(HomeFragment.calibrated);
	}
}
