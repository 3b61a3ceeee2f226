/*
 * Owns the binding to GolfSenseService and the wrapper that later calls go through; before
 * binding, or after the service is lost, the wrapper holds a null interface. Activities and the
 * app's foreground state drive bind, scan start and scan stop. Calibration is forwarded as the
 * start and stop of measuring.
 */
package com.ixbetia.golfsense.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixbetia.golfsense.dataprocess.bluetooth.BluetoothConnController;
import com.ixbetia.golfsense.util.Logger;

/**
 * The app's handle on the sensor: binds GolfSenseService, wraps its Bluetooth interface and
 * broadcasts golfsense_service_connected once bound. It also hears the app going to the
 * background (the link is released) and coming back (a link is prepared; APP_RESUME connects).
 */
public class DeviceManager implements ServiceConnection
{
    private static final String TAG = DeviceManager.class.getSimpleName();

    private final Context context;
    /**
     * Never null: it is replaced, not cleared, when the service connects or goes away.
     */
    private BluetoothServiceWrapper wrapper = new BluetoothServiceWrapper(null);
    private boolean bound = false;

    public DeviceManager(Context context)
    {
        this.context = context;
    }

    /**
     * Binds the service unless it is bound already.
     */
    public void bind()
    {
        if (!bound)
        {
            context.bindService(new Intent(context, GolfSenseService.class), this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        IGolfSenseService service = GolfSenseServiceStub.asInterface(binder);
        // With no service interface, nothing changes and no broadcast goes out.
        if (service == null) return;
        try
        {
            wrapper = new BluetoothServiceWrapper(BluetoothServiceStub.asInterface(service.getBluetoothBinder()));
        } catch (RemoteException e)
        {
            e.printStackTrace();
            return;
        }
        bound = true;
        Logger.logInfo(TAG, "service bound");
        // Sent only after the new wrapper is in place.
        context.sendBroadcast(new Intent("golfsense_service_connected"));
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        bound = false;
        // Calls made after the service is lost go to a wrapper with a null interface.
        wrapper = new BluetoothServiceWrapper(null);
    }

    public boolean isConnected()
    {
        return wrapper.isConnected();
    }

    /**
     * A connected or connecting sensor needs no new connection attempt.
     */
    public boolean isBusy()
    {
        // golfsenseConnecting is cleared by the link listener on connect, failure and disconnect.
        return BluetoothConnController.golfsenseConnecting || wrapper.isConnected();
    }

    /**
     * Manual calibration: restarts the stream and the engine's calibration; recording begins on
     * the sensor's button press.
     */
    public void startCalibration()
    {
        wrapper.startMeasuring();
    }

    public void cancelCalibration()
    {
        wrapper.stopMeasuring();
    }

    public void onActivityResumed()
    {
        // Binds again if the service was lost while the screen was away.
        bind();
    }

    /**
     * The binding and the link stay while a screen is paused; only the app leaving the
     * foreground releases the link.
     */
    public void onActivityPaused()
    {
    }

    public void onAppForeground()
    {
        wrapper.startScan();
    }

    public void onAppBackground()
    {
        wrapper.stopScan();
    }
}
