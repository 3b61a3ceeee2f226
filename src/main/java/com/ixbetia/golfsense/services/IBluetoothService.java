/*
 * Declares the ten Bluetooth service calls shared by the binder proxy and the stub.
 */
package com.ixbetia.golfsense.services;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Bluetooth service interface, served by BluetoothServiceStub; transaction codes 1 to 10 follow
 * the order of the methods below.
 */
public interface IBluetoothService extends IInterface
{
    /**
     * Reordering or adding methods changes the codes, which BluetoothServiceProxy and the stub
     * must both follow; isConnected is code 1 and getState is code 10.
     */
    abstract public boolean isConnected() throws RemoteException;

    abstract public void checkConnection() throws RemoteException;

    abstract public void startScan() throws RemoteException;

    abstract public void stopScan() throws RemoteException;

    abstract public void startMeasuring() throws RemoteException;

    abstract public void stopMeasuring() throws RemoteException;

    abstract public void startCalibration() throws RemoteException;

    abstract public void stopCalibration() throws RemoteException;

    abstract public void resetDevice() throws RemoteException;

    abstract public int getState() throws RemoteException;
}
