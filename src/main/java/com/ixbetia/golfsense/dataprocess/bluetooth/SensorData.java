/*
 * Plain holder: integer reference and rest values, and double scales, angles, gyro rates and
 * gravity, per axis.
 */
package com.ixbetia.golfsense.dataprocess.bluetooth;

/**
 * The sensor's stored calibration as read from an AA D4 block by parseSensorPacket.
 */
public class SensorData
{
  public int refX, refY, refZ;
  public int restX, restY, restZ;
  public double scaleX, scaleY, scaleZ;
  public double angleX, angleY, angleZ;
  public double gyroX, gyroY, gyroZ;
  public double gravityX, gravityY, gravityZ;
}
