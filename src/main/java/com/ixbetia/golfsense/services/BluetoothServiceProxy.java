/*
 * Sends every IBluetoothService call as one binder transaction through a shared helper, then reads
 * an optional int result from the reply.
 */
package com.ixbetia.golfsense.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IBluetoothService that marshals calls into transactions on the remote binder;
 * the codes match BluetoothServiceStub.onTransact.
 */
class BluetoothServiceProxy implements IBluetoothService
{
    private IBinder remoteBinder;

    BluetoothServiceProxy(IBinder remote)
    {
        this.remoteBinder = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remoteBinder;
    }

    private int call(int code) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            // The token lets the remote side check that the caller uses the same interface; it
            // must match the stub's descriptor.
            data.writeInterfaceToken("com.ixbetia.golfsense.services.IBluetoothService");
            remoteBinder.transact(code, data, reply, 0);
            // Rethrows an exception raised by the remote call.
            reply.readException();
            // When the reply holds no int the result is 0; isConnected treats any non-zero int as
            // true.
            return reply.dataAvail() >= 4 ? reply.readInt() : 0;
        } finally
        {
            // Both parcels go back to the pool even when the call throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isConnected() throws RemoteException
    {
        return call(1) != 0;
    }

    @Override
    public void checkConnection() throws RemoteException
    {
        call(2);
    }

    @Override
    public void startScan() throws RemoteException
    {
        call(3);
    }

    @Override
    public void stopScan() throws RemoteException
    {
        call(4);
    }

    @Override
    public void startMeasuring() throws RemoteException
    {
        call(5);
    }

    @Override
    public void stopMeasuring() throws RemoteException
    {
        call(6);
    }

    @Override
    public void startCalibration() throws RemoteException
    {
        call(7);
    }

    @Override
    public void stopCalibration() throws RemoteException
    {
        call(8);
    }

    @Override
    public void resetDevice() throws RemoteException
    {
        call(9);
    }

    @Override
    public int getState() throws RemoteException
    {
        return call(10);
    }
}
