/*
 * Client side of IGolfSenseService. It sends getBluetoothBinder as transaction 1 with the
 * interface token, then reads back either the remote exception or the returned binder.
 */
package com.ixbetia.golfsense.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class GolfSenseServiceProxy implements IGolfSenseService
{
    private IBinder remoteBinder;

    GolfSenseServiceProxy(IBinder remote)
    {
        this.remoteBinder = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remoteBinder;
    }

    @Override
    public IBinder getBluetoothBinder() throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder _result;
        try
        {
            // The token must match the descriptor the stub enforces, or the remote side throws
            // SecurityException.
            data.writeInterfaceToken("com.ixbetia.golfsense.services.IGolfSenseService");
            remoteBinder.transact(1, data, reply, 0);
            // If the remote side wrote an exception, it is rethrown here; otherwise reading
            // continues with the binder.
            reply.readException();
            _result = reply.readStrongBinder();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }
}
