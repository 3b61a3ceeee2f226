/*
 * Keeps the last 256 accelerometer and gyroscope samples in ring buffers with their times, and
 * answers a lookup with the sample nearest the requested time. All access is synchronized, so a
 * write and a lookup never overlap.
 */
package com.ixbetia.golfsense.dataprocess.bluetooth;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Records the phone's accelerometer and gyroscope (for hip rotation) so that each device frame
 * can be matched with the phone samples of the same moment. Samples are stamped in the frames'
 * time unit: 12 ms steps of System.nanoTime().
 */
public class PhoneSensorRecorder implements SensorEventListener
{
  private static final int SIZE = 256;
  private static PhoneSensorRecorder instance;

  private final float[][] accel = new float[SIZE][3];
  private final long[] accelTime = new long[SIZE];
  private int accelCount = 0;
  private final float[][] gyro = new float[SIZE][3];
  private final long[] gyroTime = new long[SIZE];
  private int gyroCount = 0;

  /**
   * One shared instance, made on first use.
   */
  public static synchronized PhoneSensorRecorder getInstance()
  {
    if (instance == null) {
      instance = new PhoneSensorRecorder();
    }
    return instance;
  }

  @Override
  public synchronized void onSensorChanged(SensorEvent event)
  {
    // Milliseconds divided by the controller's timeDivisor, the same scale as the frame
    // timestamps.
    long time = System.nanoTime() / 1000000L / BluetoothConnController.timeDivisor;
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      System.arraycopy(event.values, 0, this.accel[(this.accelCount % SIZE)], 0, 3);
      // The count only grows and the slot is count % 256, so sample 256 overwrites slot 0.
      this.accelTime[(this.accelCount++ % SIZE)] = time;
    } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
      System.arraycopy(event.values, 0, this.gyro[(this.gyroCount % SIZE)], 0, 3);
      this.gyroTime[(this.gyroCount++ % SIZE)] = time;
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  public synchronized float[] getAccelData(long time)
  {
    return nearest(this.accel, this.accelTime, this.accelCount, time);
  }

  public synchronized float[] getGyroData(long time)
  {
    return nearest(this.gyro, this.gyroTime, this.gyroCount, time);
  }

  /**
   * The magnetometer is not recorded, so its values are zeros.
   */
  public float[] getMagData(long time)
  {
    // A new zero array each call.
    return new float[3];
  }

  // The kept sample closest in time, or zeros before the first sample.
  private static float[] nearest(float[][] samples, long[] times, int count, long time)
  {
    float[] result = new float[3];
    long best = Long.MAX_VALUE;
    // Only the last min(count, 256) samples are scanned; with count 300, i runs from 44 to 299,
    // which covers every slot once. A tie keeps the older sample because the test is strict.
    for (int i = Math.max(0, count - SIZE); i < count; i++) {
      long diff = Math.abs(times[(i % SIZE)] - time);
      if (diff < best) {
        best = diff;
        System.arraycopy(samples[(i % SIZE)], 0, result, 0, 3);
      }
    }
    return result;
  }
}
