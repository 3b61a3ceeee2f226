/*
 * Android service that owns the Bluetooth implementation and hands every binding client one binder
 * for reaching it. onCreate builds and starts that implementation. Each start request forwards its
 * intent, and onDestroy stops it.
 */
package com.ixbetia.golfsense.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GolfSenseService extends Service
{

    private static final String TAG = GolfSenseService.class.getSimpleName();
    BluetoothServiceImpl bluetoothService = null;
    private IBinder binder = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The binder is built before bluetoothService exists. This works because ServiceBinder
        // reads the field only when a client asks for the Bluetooth binder.
        binder = new ServiceBinder(GolfSenseService.this).asBinder();

        bluetoothService = new BluetoothServiceImpl(getApplicationContext());

        bluetoothService.start();
        // The first call passes no intent and startId -1, and it happens before any onStart.
        bluetoothService.handleIntent(null, -1);
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);

        bluetoothService.handleIntent(intent, startId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        bluetoothService.stop();
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // The same binder object is returned to every client.
        return binder;
    }
}
