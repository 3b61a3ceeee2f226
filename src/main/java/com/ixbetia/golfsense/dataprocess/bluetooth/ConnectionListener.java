/*
 * Turns link events into controller flags and broadcasts. It appends the bytes it receives to the
 * controller's rx buffer before handing that buffer to the parser chosen by lastCommand.
 */
package com.ixbetia.golfsense.dataprocess.bluetooth;

import android.content.Intent;

/**
 * Hears the link's events for the controller: on connect it enables sending and asks for the
 * sensor's calibration block, then its battery level; incoming bytes are buffered and parsed by
 * the frame type that the last command asked for.
 */
public class ConnectionListener
{
  final BluetoothConnController controller;

  public ConnectionListener(BluetoothConnController controller)
  {
    this.controller = controller;
  }

  void onConnected(String address)
  {
    // These flags are static on the controller, so every reader sees the new link state.
    BluetoothConnController.sendEnabled = true;
    BluetoothConnController.golfsenseConnecting = false;
    this.controller.address = address;
    this.controller.context.sendBroadcast(new Intent("action_bluetooth_connected"));
    this.controller.reconnectMode4();
  }

  void onConnectFailed()
  {
    BluetoothConnController.sendEnabled = false;
    BluetoothConnController.golfsenseConnecting = false;
  }

  void onDisconnected()
  {
    BluetoothConnController.sendEnabled = false;
    BluetoothConnController.golfsenseConnecting = false;
    this.controller.context.sendBroadcast(new Intent("action_bluetooth_disconnected"));
  }

  void onBytes(byte[] bytes, int count)
  {
    BluetoothConnController c = this.controller;
    // Streams stopped by 02 02 leave nothing to parse.
    if ((c.lastCommand != 1) && (c.lastCommand != 3) && (c.lastCommand != 4)) {
      c.resetBuffer();
      return;
    }
    short[] values = BluetoothConnController.toUnsignedShorts(bytes, count);
    // Values are appended at bufferLength, so a frame split over several reads is put back
    // together before parsing.
    System.arraycopy(values, 0, c.rxBuffer, c.bufferLength, count);
    c.bufferLength += count;

    // lastCommand 1 reads swing frames, 3 a reply whose result is broadcast as the battery level,
    // and 4 the calibration block; a parse result of 1 marks a complete packet.
    if (c.lastCommand == 1) {
      c.parseSwingPacket(c.rxBuffer);
    } else if (c.lastCommand == 3) {
      if (c.parseRotationPacket(c.rxBuffer) == 1) {
        Intent intent = new Intent("action_read_battery_level");
        intent.putExtra("battery_level", c.getCurrentValue());
        c.context.sendBroadcast(intent);
      }
    } else if (c.parseSensorPacket(c.rxBuffer) == 1) {
      // The parsed calibration fields are handed back to the controller before the flag is set.
      c.setCalibrationParameter(c.restValues, c.angles, c.magScales, c.gravity, c.gyroRates);
      BluetoothConnController.calibrationAvailable = true;
      // With the calibration known, the battery level is asked for next.
      c.reconnectMode3();
    }
  }
}
