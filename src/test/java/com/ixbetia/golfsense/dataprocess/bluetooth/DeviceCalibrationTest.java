/*
 * Runs CalibrationActivity against a connected SensorStandIn and checks how it reports a
 * calibration that fails because the sensor moved. Each test connects through DeviceTestBase,
 * builds the activity and presses the sensor's button. It then waits for the calibration-start
 * action, plays a swing followed by stillness and waits for the fail action. Finally it advances
 * the main looper so the activity's timed screens run to their end before the result, text and
 * finishing state are checked.
 */
package com.ixbetia.golfsense.dataprocess.bluetooth;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.standin.SensorStandIn;
import com.ixbetia.golfsense.ui.activities.CalibrationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calibration through CalibrationActivity when the sensor moves (success: DeviceHomeTest). */
public class DeviceCalibrationTest extends DeviceTestBase {

	@Test
	public void movingSensorFailsCalibration() throws Exception {
		connect();
		CalibrationActivity activity = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
		sensor.pressButton();
		await("action_bluetooth_calibration_start");
		// Lets the three-second prepare pause pass before any motion, so the failure lands in the
		// countdown. The second test skips this step on purpose.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		sensor.play(SensorStandIn.swing(500));
		sensor.play(SensorStandIn.still(200));
		await("action_bluetooth_calibration_fail");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // countdown (2 s), result (1 s)
		// A failed calibration must leave RESULT_CANCELED, never OK.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals("Calibration failed", ((TextView) activity.findViewById(R.id.calibration_process_tv)).getText().toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failureWithinThePreparePauseIsShown() throws Exception {
		connect();
		CalibrationActivity activity = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
		sensor.pressButton();
		await("action_bluetooth_calibration_start");
		// Motion starts at once, so the failure arrives while the prepare pause is still running.
		sensor.play(SensorStandIn.swing(500));
		sensor.play(SensorStandIn.still(200));
		await("action_bluetooth_calibration_fail");
		// Seven seconds covers the three-second pause the first test idled through beforehand plus
		// the four it idles afterwards (3 + 4 = 7).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // prepare (3 s), countdown, result
		assertEquals("Calibration failed", ((TextView) activity.findViewById(R.id.calibration_process_tv)).getText().toString());
		assertTrue(activity.isFinishing());
	}
}
