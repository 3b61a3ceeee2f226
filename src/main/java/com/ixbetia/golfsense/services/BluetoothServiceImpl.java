/*
 * Exposes the Bluetooth connection commands to binder callers by forwarding each one to a
 * BluetoothConnController. start registers a broadcast receiver, then builds the controller and
 * starts it; stop unregisters that receiver. The connController field is null until start has run.
 * Every forwarding method except isConnected and checkConnection dereferences it, so those calls
 * must come after start.
 */
package com.ixbetia.golfsense.services;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixbetia.golfsense.dataprocess.bluetooth.BluetoothConnController;
import com.ixbetia.golfsense.util.Logger;

public class BluetoothServiceImpl extends BluetoothServiceStub
{
    static final String TAG = BluetoothServiceImpl.class.getSimpleName();

    private Context context;
    private BroadcastReceiver stateReceiver;
    /**
     * Created in start. getState and the scan, measuring, calibration and reset calls all go
     * through this controller.
     */
    private BluetoothConnController connController;

    public BluetoothServiceImpl(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean isConnected()
    {
        // A connection also needs the controller's static sendEnabled flag, which is shared by
        // every controller instance rather than held by this one.
        return connController != null && BluetoothConnController.sendEnabled;
    }

    @Override
    public void checkConnection()
    {
        if (connController == null)
        {
        }
    }

    public void start()
    {
        registerStateReceiver();
        connController = new BluetoothConnController(context);
        connController.start2();
    }

    /**
     * Must follow start, because it removes the receiver that start created.
     */
    public void stop()
    {
        unregisterStateReceiver();
    }

    public void handleIntent(Intent intent, int startId)
    {
        connController.onStart(intent, startId);
    }

    private void registerStateReceiver()
    {
        // The receiver only logs the action of each intent it gets and changes no state here.
        stateReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Logger.logDebug(TAG,
                        "bluetoothchat receiver intent with action = " + intent.getAction());
            }
        };
        // The filter matches adapter on/off state changes and the custom service-connected action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("golfsense_service_connected");
        context.registerReceiver(stateReceiver, filter);
    }

    private void unregisterStateReceiver()
    {
        context.unregisterReceiver(stateReceiver);
    }

    @Override
    public void startMeasuring()
    {
        connController.startManualCalibration();
    }

    @Override
    public void stopMeasuring()
    {
        connController.cancelCalibration();
    }

    @Override
    public void startScan()
    {
        connController.startBthConnection();
    }

    @Override
    public void stopScan()
    {
        connController.releaseBthConnection();
    }

    @Override
    public void startCalibration()
    {
        connController.startCalibration();
    }

    @Override
    public void stopCalibration()
    {
        connController.stopCalibration();
    }

    @Override
    public void resetDevice()
    {
        connController.restartConnection();
    }

    @Override
    public int getState()
    {
        // The controller's current value is returned unchanged as the state code, which the stub
        // sends back as an int for transaction 10.
        return connController.getCurrentValue();
    }
}
