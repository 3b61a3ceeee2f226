/*
 * Holds one frame's values and time and decodes the frame's first six channels.
 */
package com.ixbetia.golfsense.dataprocess.bluetooth;

/**
 * One 22-value AA 01 motion frame and its reconstructed time (12 ms units of System.nanoTime()).
 */
public class RawPacket
{
  private final short[] data;
  public long timestamp;

  public RawPacket(short[] data, long timestamp)
  {
    this.data = data;
    this.timestamp = timestamp;
  }

  public short[] getData()
  {
    return this.data;
  }

  /**
   * The first six 16-bit channels of the frame (values 4 to 15, big-endian, signed).
   */
  public float[] getSensorValues()
  {
    float[] values = new float[6];
    for (int i = 0; i < 6; i++) {
      // Each entry holds one byte value; the cast to short makes the result signed, so 0xFF then
      // 0xFE gives -2.
      values[i] = (short)(this.data[(4 + i * 2)] << 8 | this.data[(5 + i * 2)]);
    }
    return values;
  }
}
