package com.ixbetia.golfsense.dataprocess.bluetooth;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.services.DeviceManager;
import com.ixbetia.golfsense.services.GolfSenseService;
import com.ixbetia.golfsense.standin.DeviceServiceHost;
import com.ixbetia.golfsense.standin.SensorStandIn;
import com.ixbetia.golfsense.util.GlobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device tests' set-up: a current user and club, the phone's accelerometer and gyroscope, the bonded
 * sensor stand-in, and GolfSenseService hosted for the app's own binding.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTestBase {
	/**
	 * Every action the recorder listens for. A broadcast whose action is missing here is never
	 * seen by received() or await().
	 */
	static final String[] ACTIONS = { "golfsense_service_connected", "action_bluetooth_connected",
			"action_read_battery_level", "action_no_golfsense_device", "action_bluetooth_calibration_start",
			"action_bluetooth_calibration_success", "action_bluetooth_calibration_fail",
			"action_golfsense_swing_happen", "action_golfsense_press_button" };
	protected Application app;
	protected SensorStandIn sensor;
	protected ZGClubsBean club;
	private ServiceController<GolfSenseService> service;
	/**
	 * Filled on the main thread by the receiver as broadcasts are delivered, with the newest last.
	 */
	private final List<Intent> received = new ArrayList<Intent>();

	@Before
	public void hostDevice() {
		app = RuntimeEnvironment.getApplication();
		IntentFilter filter = new IntentFilter();
		for (String action : ACTIONS) filter.addAction(action);
		app.registerReceiver(new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) { received.add(intent); }
		}, filter);
		sensor = SensorStandIn.install();
		ZGUsersBean user = new ZGUsersBean();
		user.setEmail("golfer@example.com");
		user.setHeight(180);
		// insertUsers returns the new row's Uri, and its last path segment is the local row id the
		// bean needs.
		user.set__id(Integer.parseInt(DatabaseManager.getInstance().insertUsers(user).getLastPathSegment()));
		// The first PGA club row becomes the current club; swing tests read its length.
		club = (ZGClubsBean) DatabaseManager.getInstance().getPgaClubs().get(0);
		GlobalVar.getInstance().setCurrentUser(user);
		GlobalVar.getInstance().setCurrentClub(club);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The phone sensors are registered before the service starts, so getDefaultSensor can find
		// them.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
		service = DeviceServiceHost.start();
	}

	@After
	public void releaseDevice() {
		devices().onAppBackground();
		service.destroy();
		SensorStandIn.uninstall();
		// These controller statics outlive the test, so each flag is set back to its start value.
		BluetoothConnController.sendEnabled = false;
		BluetoothConnController.golfsenseConnecting = false;
		BluetoothConnController.calibrationAvailable = false;
		BluetoothConnController.calibrationActive = false;
		BluetoothConnController.prevSensorFlag = 0;
		BluetoothConnController.sensorListener = null;
		GlobalVar.getInstance().setCurrentUser(null);
		GlobalVar.getInstance().setCurrentClub(null);
		GlobalVar.getInstance().setCurrentSwingId(-1);
		GlobalVar.getInstance().setSessionStart(-1);
		GlobalVar.getInstance().setSessionEnd(-1);
	}

	protected DeviceManager devices() {
		return ((AppContext) AppContext.getInstance()).getDeviceManager();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The latest broadcast of this action received so far, or null. */
	protected Intent received(String action) {
		idle();
		// Searches from the end, so the newest matching broadcast wins when an action was sent
		// more than once.
		for (int i = received.size() - 1; i >= 0; i--)
			if (action.equals(received.get(i).getAction())) return received.get(i);
		return null;
	}

	/** Waits (real time, the sensor runs on its own threads) for a broadcast of this action. */
	protected Intent await(String action) throws Exception {
		awaitTrue(() -> received(action) != null);
		return received(action);
	}

	protected void awaitTrue(Callable<Boolean> condition) throws Exception {
		// Makes at most 1000 tries 20 ms apart, about 20 seconds plus idle time, before the test
		// fails.
		for (int i = 0; i < 1000; i++) {
			idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		fail("condition not reached");
	}

	/** APP_RESUME (sent by HomeActivity's resume task) connects the bonded sensor; waits for its battery reply. */
	protected void connect() throws Exception {
		app.sendBroadcast(new Intent("APP_RESUME"));
		// The battery reply shows the link is up and exchanging frames before the test goes on.
		await("action_read_battery_level");
	}

	/** Manual calibration with the sensor held still after its button press. */
	protected void calibrate() throws Exception {
		devices().startCalibration();
		sensor.pressButton();
		// Order matters: calibration is started, then the button is pressed, then the still data
		// is played, and only then does success arrive.
		sensor.play(SensorStandIn.still(330));
		await("action_bluetooth_calibration_success");
	}
}
