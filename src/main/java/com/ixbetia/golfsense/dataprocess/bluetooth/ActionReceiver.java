/*
 * Maps broadcast actions to calls on the Bluetooth controller; actions it does not know are
 * ignored.
 */
package com.ixbetia.golfsense.dataprocess.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The controller's requests by broadcast: APP_RESUME, a connect request or the adapter turning
 * on connect to the bonded sensor; a disconnect request drops the link; SEND_MSG_FROM_BT_ACTION
 * sends its "message" text to the sensor.
 */
public class ActionReceiver extends BroadcastReceiver
{
  final BluetoothConnController controller;

  public ActionReceiver(BluetoothConnController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("APP_RESUME".equals(action) || "CONNECT_REQUEST_ACTION".equals(action)) {
      this.controller.connectGolfsense();
    } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
      // Only the change to STATE_ON connects; a missing extra reads as -1, and other states such
      // as turning off do nothing.
      if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON)
        this.controller.connectGolfsense();
    } else if ("DISCONNECT_REQUEST_ACTION".equals(action)) {
      this.controller.releaseBthConnection();
    } else if ("SEND_MSG_FROM_BT_ACTION".equals(action)) {
      // The extra may be null when the sender puts no "message"; it is passed on as is.
      this.controller.sendMessage(intent.getStringExtra("message"));
    }
  }
}
