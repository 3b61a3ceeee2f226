/*
 * Feeds hand-built reply frames straight into a ConnectionListener wrapped around a fresh
 * BluetoothConnController, with no Bluetooth link, and checks what the controller keeps from them.
 * Each test first sets the controller's lastCommand, so the bytes are read as the reply to that
 * command. Several results live in static fields of BluetoothConnController, so they outlast a
 * test, and tearDown puts them back to their starting values.
 */
package com.ixbetia.golfsense.dataprocess.bluetooth;

import android.content.Intent;
import android.os.Looper;

import com.ixbetia.golfsense.standin.SensorStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The frame rules, fed to the controller's listener as the link delivers bytes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceProtocolTest {
	BluetoothConnController controller;
	ConnectionListener listener;

	@Before
	public void setUp() {
		controller = new BluetoothConnController(RuntimeEnvironment.getApplication());
		listener = new ConnectionListener(controller);
	}

	@After
	public void tearDown() {
		BluetoothConnController.calibrationAvailable = false;
		BluetoothConnController.currentValue = 0;
		BluetoothConnController.lastSeq = -1;
		BluetoothConnController.cycleIndex = 0;
		BluetoothConnController.timeBase = 0;
	}

	/**
	 * The tests pair command 4 with calibration blocks, 3 with battery replies and 1 with motion
	 * frames. Each chunk is handed over whole, as one delivery of its full length.
	 */
	private void feed(int command, byte[]... chunks) {
		controller.lastCommand = command;
		for (byte[] chunk : chunks) listener.onBytes(chunk, chunk.length);
	}

	@Test
	public void invalidCalibrationBlocksAreSkipped() {
		byte[] good = SensorStandIn.calibrationBlock(2048, 1.1);
		good[14] = (byte) 0x80; // rest X 0x8000 is negative
		// Only the third block is accepted, because the first two are the invalid cases. Every
		// value asserted below therefore comes from that third block.
		feed(4, SensorStandIn.calibrationBlock(2047, 1.0), SensorStandIn.calibrationBlock(2048, 1.3), good);
		assertTrue(BluetoothConnController.calibrationAvailable);
		assertEquals(1.1, controller.magScales[0], 1e-9);
		assertEquals(-32768, controller.restValues[0]);
		assertEquals(9.8, controller.gravity[2], 1e-9);
	}

	@Test
	public void batteryOutsideItsRangeIsRejected() {
		feed(3, new byte[] { (byte) 0xAA, 0x03, 0x01, 0x2C }); // 300
		// The rejected reading sends no battery broadcast. The check reads every broadcast sent so
		// far, so once it turns true it stays true for the rest of the test.
		assertFalse(batteryBroadcast());
		feed(3, new byte[] { (byte) 0xAA, 0x03, 0x01, 0x5E }); // 350 -> (350 - 340) / 0.7
		assertTrue(batteryBroadcast());
		// (350 - 340) / 0.7 is about 14.29, which the controller holds as 14.
		assertEquals(14, controller.getCurrentValue());
	}

	@Test
	public void motionFrameIsTakenOnceTheNextOneBegins() {
		byte[] frame = new byte[22];
		frame[0] = (byte) 0xAA;
		frame[1] = 0x01;
		feed(1, frame);
		// A single frame is not queued yet. The second frame differs from it only in byte 2, and
		// once it arrives exactly one packet is queued.
		assertEquals(0, controller.pendingPackets.size());
		frame[2] = 1;
		feed(1, frame);
		assertEquals(1, controller.pendingPackets.size());
	}

	private boolean batteryBroadcast() {
		// Runs the main looper so broadcasts posted from the listener are delivered before the
		// shadow's record of sent intents is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (Intent intent : sent) if ("action_read_battery_level".equals(intent.getAction())) return true;
		return false;
	}
}
