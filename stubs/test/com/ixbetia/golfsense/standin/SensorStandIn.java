/*
 * Stand-in for the GolfSense motion sensor (test-only; the device cannot be had here). It is bonded on
 * Robolectric's shadow adapter as 00:11:67:00:00:01 and speaks the sensor's byte protocol
 * (shared/gaps/device.md §5) over the ShadowBluetoothSocket the app opens to it, through the socket's
 * feeder and sink: 02 03 is answered with a battery frame AA 03, 04 D4 00 57 with the 89-byte
 * calibration block AA D4, 02 01 starts a stream of AA 01 frames made from the motion it is given
 * (one every 12 ms, then one trailing frame), 02 02 stops it.
 * Use: SensorStandIn.install(); its shadow Device is set for all tests in src/test/resources/robolectric.properties.
 */
package com.ixbetia.golfsense.standin;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import static org.robolectric.Shadows.shadowOf;

public class SensorStandIn {
	public static final String ADDRESS = "00:11:67:00:00:01";
	static final double GYRO_DPS_PER_COUNT = 0.06957;
	private static volatile SensorStandIn current;

	/** Battery reading sent for 02 03 (410 = full). */
	public volatile int batteryRaw = 410;
	/** Block sent for 04 D4 00 57. */
	public volatile byte[] calibrationBlock = calibrationBlock(2048, 1.0);
	/** Commands received, as hex text ("0201", "04d40057", ...). */
	public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

	private volatile LinkedBlockingQueue<byte[]> out = new LinkedBlockingQueue<byte[]>(); // to the latest socket
	private final List<byte[]> held = new ArrayList<byte[]>();
	private boolean streaming;
	private int seq;
	private volatile boolean closed;

	/** Bonds the sensor on the shadow adapter; the next RFCOMM socket to it is answered by this stand-in. */
	public static SensorStandIn install() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		current = new SensorStandIn();
		return current;
	}

	public static void uninstall() {
		if (current != null) current.closed = true;
		current = null;
	}

	/** Hands each socket the app opens to the installed stand-in (a new socket each time, as on a phone). */
	@Implements(BluetoothDevice.class)
	public static class Device extends ShadowBluetoothDevice {
		@Implementation
		@Override
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
			SensorStandIn sensor = current;
			if (sensor != null) sensor.attach(socket);
			return socket;
		}
	}

	/** Motion frames for these samples (nine channels each: accel, gyro, mag counts), sent while streaming. */
	public synchronized void play(short[][] motion) {
		for (short[] sample : motion) queueFrame(sample, 0);
		queueFrame(motion[motion.length - 1], 0); // trailing frame: the app takes a frame once the next begins
	}

	/** One frame with the button down, then the trailing frame with it up. */
	public synchronized void pressButton() {
		queueFrame(new short[] { 0, 0, 2048, 0, 0, 0, 0, 0, 0 }, 1);
		queueFrame(new short[] { 0, 0, 2048, 0, 0, 0, 0, 0, 0 }, 0);
	}

	private void queueFrame(short[] sample, int button) {
		ByteBuffer b = ByteBuffer.allocate(22).order(ByteOrder.BIG_ENDIAN);
		b.put((byte) 0xAA).put((byte) 0x01).put((byte) (seq++ & 0xFF)).put((byte) button);
		for (short v : sample) b.putShort(v);
		if (streaming) out.add(b.array()); else held.add(b.array());
	}

	/** The sensor held still: gravity on z only. */
	public static short[][] still(int frames) {
		short[][] m = new short[frames][];
		for (int i = 0; i < frames; i++) m[i] = new short[] { 0, 0, 2048, 0, 0, 0, 0, 0, 0 };
		return m;
	}

	/**
	 * A swing about one axis: backswing up to 300 deg/s and back to rest at the top, a downswing
	 * up to peakDps at impact, a follow-through, then rest.
	 */
	public static short[][] swing(double peakDps) {
		List<short[]> m = new ArrayList<short[]>();
		for (int i = 0; i < 60; i++) m.add(sample(-300 * Math.sin(Math.PI * i / 60)));
		for (int i = 0; i < 5; i++) m.add(sample(0));
		for (int i = 1; i <= 25; i++) m.add(sample(peakDps * Math.sin(Math.PI / 2 * i / 25)));
		for (int i = 1; i <= 30; i++) m.add(sample(peakDps * (1 - i / 30.0)));
		m.addAll(java.util.Arrays.asList(still(20)));
		return m.toArray(new short[0][]);
	}

	private static short[] sample(double dps) {
		double rad = Math.toRadians(dps);
		short centripetal = (short) Math.min(32767, rad * rad * 1.0 / 9.8 * 2048);
		return new short[] { centripetal, 0, 2048, 0, (short) Math.round(dps / GYRO_DPS_PER_COUNT), 0, 0, 0, 0 };
	}

	/** A calibration block with these reference values and scales (valid: 2048 and within 0.2 of 1). */
	public static byte[] calibrationBlock(int ref, double scale) {
		ByteBuffer b = ByteBuffer.allocate(89).order(ByteOrder.BIG_ENDIAN);
		b.put((byte) 0xAA).put((byte) 0xD4).put(new byte[] { 1, 2, 3, 4, 5, 6 });
		b.putShort((short) ref).putShort((short) ref).putShort((short) ref);
		b.putShort((short) 0).putShort((short) 0).putShort((short) 2048);
		b.order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < 3; i++) b.putDouble(scale).putDouble(0.0);
		b.order(ByteOrder.BIG_ENDIAN).position(76);
		b.put((byte) 8);
		b.putShort((short) 0).putShort((short) 0).putShort((short) 0);
		b.putShort((short) 0).putShort((short) 0).putShort((short) 512);
		return b.array();
	}

	private void attach(final BluetoothSocket socket) {
		final OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
		final InputStream sink = shadowOf(socket).getOutputStreamSink();
		final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
		out = queue;
		Thread writer = new Thread("SensorStandIn-out") {
			@Override public void run() {
				while (!closed) {
					try {
						byte[] bytes = queue.take();
						if (bytes.length == 22) Thread.sleep(12);
						feeder.write(bytes);
						feeder.flush();
					} catch (IOException e) {
						// the app dropped the link
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		Thread reader = new Thread("SensorStandIn-in") {
			@Override public void run() {
				List<Integer> pending = new ArrayList<Integer>();
				while (!closed) {
					try {
						// polled: a blocking read fails once the app thread that wrote last has ended
						if (sink.available() == 0) { Thread.sleep(5); continue; }
						pending.add(sink.read());
						handle(pending);
					} catch (IOException e) {
						return;
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		writer.setDaemon(true);
		reader.setDaemon(true);
		writer.start();
		reader.start();
	}

	private void handle(List<Integer> p) {
		if (p.get(0) != 0x02 && p.get(0) != 0x04) { p.remove(0); return; }
		if (p.get(0) == 0x02 && p.size() == 2) {
			int code = p.get(1);
			p.clear();
			commands.add(String.format("02%02x", code));
			if (code == 0x03) out.add(new byte[] { (byte) 0xAA, 0x03, (byte) (batteryRaw >> 8), (byte) batteryRaw });
			else if (code == 0x01) startStream();
			else if (code == 0x02) stopStream();
		} else if (p.size() == 4) {
			boolean calib = p.get(1) == 0xD4 && p.get(2) == 0x00 && p.get(3) == 0x57;
			p.clear();
			if (calib) {
				commands.add("04d40057");
				out.add(calibrationBlock);
			}
		}
	}

	private synchronized void startStream() {
		streaming = true;
		out.addAll(held);
		held.clear();
	}

	private synchronized void stopStream() {
		streaming = false;
		List<byte[]> keep = new ArrayList<byte[]>();
		for (byte[] b : out) if (b.length != 22) keep.add(b);
		out.clear();
		out.addAll(keep);
	}
}
