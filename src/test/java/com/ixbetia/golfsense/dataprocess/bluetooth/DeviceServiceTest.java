package com.ixbetia.golfsense.dataprocess.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGOriginsBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.standin.SensorStandIn;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device service: no sensor, background and back, swing capture and the favourite button. */
public class DeviceServiceTest extends DeviceTestBase {

	@Test
	public void noBondedSensorIsReported() throws Exception {
		// With no bonded devices the resume has nothing to connect to. The no-device broadcast
		// must therefore arrive, and the manager must stay idle.
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
		app.sendBroadcast(new Intent("APP_RESUME"));
		assertNotNull(received("action_no_golfsense_device"));
		assertFalse(devices().isBusy());
	}

	@Test
	public void backgroundReleasesTheLinkAndResumeReconnects() throws Exception {
		connect();
		devices().onAppBackground();
		assertFalse(devices().isBusy());
		devices().onAppForeground();
		// Coming to the foreground alone does not reconnect; the APP_RESUME broadcast does. The
		// link then comes up asynchronously, hence the polling wait.
		app.sendBroadcast(new Intent("APP_RESUME"));
		awaitTrue(() -> devices().isConnected());
	}

	@Test
	public void swingMotionIsSavedWithNumbersFromItsFrames() throws Exception {
		connect();
		calibrate();
		SensorManager phone = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor gyro = phone.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		shadowOf(phone).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, new float[] { 0, 0, 0.5f }).build());
		sensor.play(SensorStandIn.swing(2000));
		long id = await("action_golfsense_swing_happen").getLongExtra("swing_id", -1);
		assertEquals(id, GlobalVar.getInstance().getCurrentSwingId());
		DatabaseManager db = DatabaseManager.getInstance();
		ZGSwingsBean swing = db.querySwingOne("l_id = ? ", new String[] { String.valueOf(id) }, null);
		// Expected head speed: the 2000 passed to swing(), taken as degrees per second, is about
		// 34.91 rad/s. That is multiplied by the radius in metres (club length / 100 plus 0.6) and
		// by 2.23694 to turn m/s into mph. A length of 100 gives 34.91 × 1.6 × 2.23694 ≈ 124.9,
		// checked to within 0.1.
		double speed = Math.toRadians(2000) * (club.getLength() / 100 + 0.6) * 2.23694;
		assertEquals(speed, swing.getImpact_speed(), 0.1);
		assertTrue(swing.getHip_rotation_over_before_transition() > 0); // the phone turned during the backswing
		// The stored origin string starts with 3, then the app's origin version, each followed by
		// a bar.
		assertTrue(db.queryOriginStr(id).startsWith("3|" + ZGOriginsBean.ORIGIN_APP_VERSION + "|"));
		// Saving the swing also writes exactly one session row and one feed row keyed by its id.
		assertEquals(1, db.querySessions("session_id = ? ", new String[] { String.valueOf(id) }, null).size());
		assertEquals(1, db.queryFeeds("related_object_id = ? ", new String[] { String.valueOf(id) }, null).size());
	}

	@Test
	public void swingWithNoCurrentUserIsSavedForTheDefaultUser() throws Exception {
		connect();
		calibrate();
		// Without a current user, the swing is stored under the user that getPgaUser returns.
		GlobalVar.getInstance().setCurrentUser(null);
		sensor.play(SensorStandIn.swing(2000));
		long id = await("action_golfsense_swing_happen").getLongExtra("swing_id", -1);
		ZGSwingsBean swing = DatabaseManager.getInstance().querySwingOne("l_id = ? ", new String[] { String.valueOf(id) }, null);
		assertEquals(DatabaseManager.getInstance().getPgaUser().get__id(), swing.getUser_id());
	}

	@Test
	public void sensorButtonTogglesFavouriteOfCurrentSwing() throws Exception {
		ZGSwingsBean swing = new ZGSwingsBean();
		swing.setL_id(4242L);
		swing.setUser_id(GlobalVar.getInstance().getCurrentUser().get__id());
		DatabaseManager.getInstance().insertSwings(swing);
		GlobalVar.getInstance().setCurrentSwingId(4242L);
		connect();
		// Calibration is started and then cancelled first. The button press therefore comes
		// outside calibration and is taken as the favourite toggle, not as part of a calibration
		// or a swing.
		devices().startCalibration();
		devices().cancelCalibration();
		sensor.pressButton();
		await("action_golfsense_press_button");
		// The swing was inserted with no favourite flag and now has is_favorite 1. No swing
		// broadcast came with the press.
		assertEquals(1, DatabaseManager.getInstance().querySwingOne("l_id = ? ", new String[] { "4242" }, null).getIs_favorite());
		assertNull(received("action_golfsense_swing_happen"));
	}
}
