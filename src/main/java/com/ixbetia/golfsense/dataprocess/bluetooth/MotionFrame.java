/*
 * Bundles one raw device frame with phone sensor readings and a timestamp, and lays the phone
 * readings out as a single array.
 */
package com.ixbetia.golfsense.dataprocess.bluetooth;

/**
 * A device frame joined with the phone's own sensor samples taken at the same time.
 */
public class MotionFrame
{
  final short[] raw;
  final float[] accel;
  final float[] gyro;
  final float[] mag;
  final long timestamp;

  public MotionFrame(short[] raw, float[] accel, float[] gyro, float[] mag, long timestamp)
  {
    this.raw = raw;
    this.accel = accel;
    this.gyro = gyro;
    this.mag = mag;
    this.timestamp = timestamp;
  }

  /**
   * Phone accelerometer, gyroscope and magnetometer, three values each, in that order.
   */
  public float[] getFusionValues()
  {
    // A new array each call: accel fills 0-2, gyro 3-5 and mag 6-8; each input needs at least
    // three values.
    float[] values = new float[9];
    System.arraycopy(this.accel, 0, values, 0, 3);
    System.arraycopy(this.gyro, 0, values, 3, 3);
    System.arraycopy(this.mag, 0, values, 6, 3);
    return values;
  }
}
