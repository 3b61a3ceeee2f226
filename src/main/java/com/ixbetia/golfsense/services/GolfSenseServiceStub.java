/*
 * Receives binder transactions for IGolfSenseService and runs them on the subclass. Code 1 returns
 * the Bluetooth binder as a strong binder. asInterface returns this object to callers in the same
 * process and a GolfSenseServiceProxy to callers in other processes. The descriptor string must be
 * the same in the constructor, asInterface, onTransact and the proxy's writeInterfaceToken.
 */
package com.ixbetia.golfsense.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GolfSenseServiceStub extends Binder implements IGolfSenseService
{
    public GolfSenseServiceStub()
    {
        // Attaching under the descriptor lets queryLocalInterface return this object to callers in
        // the same process.
        this.attachInterface(this, "com.ixbetia.golfsense.services.IGolfSenseService");
    }

    public static IGolfSenseService asInterface(IBinder obj)
    {
        if (obj == null) return null;

        IInterface iface = obj.queryLocalInterface("com.ixbetia.golfsense.services.IGolfSenseService");
        if (iface != null && iface instanceof IGolfSenseService)
        {
            return (IGolfSenseService) iface;
        }

        // Callers in other processes get a proxy that sends transaction 1 through this binder.
        return new GolfSenseServiceProxy(obj);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch (code)
        {
            case INTERFACE_TRANSACTION:
            {
                reply.writeString("com.ixbetia.golfsense.services.IGolfSenseService");
                return true;
            }
            case 1:
            {
                data.enforceInterface("com.ixbetia.golfsense.services.IGolfSenseService");

                IBinder _result = getBluetoothBinder();
                reply.writeNoException();
                // The binder is written as a strong reference, so the caller receives a live
                // binder for the Bluetooth interface.
                reply.writeStrongBinder(_result);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
