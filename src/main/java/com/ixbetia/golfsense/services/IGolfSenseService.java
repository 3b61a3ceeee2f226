/*
 * Interface of the top-level service binder, which has one call returning the Bluetooth binder.
 */
package com.ixbetia.golfsense.services;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IGolfSenseService extends IInterface
{
    abstract public IBinder getBluetoothBinder() throws RemoteException;
}
