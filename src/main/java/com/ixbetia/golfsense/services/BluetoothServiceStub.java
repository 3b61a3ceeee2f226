/*
 * Receives binder transactions for the Bluetooth interface and turns them into calls on the
 * abstract methods that a subclass implements. The constructor attaches this object under the
 * interface descriptor. asInterface uses that descriptor to return the object directly when the
 * caller shares the process, and otherwise wraps the binder in a proxy. onTransact maps codes 1 to
 * 10 to the ten interface calls. Each call checks the interface token, runs the method and writes
 * a no-exception marker. Codes 1 and 10 also write a result.
 */
package com.ixbetia.golfsense.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BluetoothServiceStub extends Binder implements IBluetoothService
{
    public BluetoothServiceStub()
    {
        // Registering this object under the descriptor is what lets queryLocalInterface in
        // asInterface find it when the caller is in the same process.
        this.attachInterface(this, "com.ixbetia.golfsense.services.IBluetoothService");
    }

    public static IBluetoothService asInterface(IBinder obj)
    {
        // A null binder gives a null interface rather than a proxy.
        if (obj == null) return null;

        IInterface iface = obj.queryLocalInterface("com.ixbetia.golfsense.services.IBluetoothService");
        // Same process: the object itself is returned, so calls run directly without parceling.
        if (iface != null && iface instanceof IBluetoothService)
        {
            return (IBluetoothService) iface;
        }

        // Other process: calls are wrapped in a proxy that sends them as transactions through this
        // binder.
        return new BluetoothServiceProxy(obj);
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
            // Answers the framework's descriptor query with the same string the other codes check.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString("com.ixbetia.golfsense.services.IBluetoothService");
                return true;
            }
            case 1:
            {
                // enforceInterface checks that the caller wrote this interface token and throws
                // SecurityException when it does not match.
                data.enforceInterface("com.ixbetia.golfsense.services.IBluetoothService");
                boolean _result = isConnected();
                // writeNoException must come before the result, so that the caller's readException
                // finds the no-error marker first. The boolean travels as 1 or 0.
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }
            case 2:
            {
                data.enforceInterface("com.ixbetia.golfsense.services.IBluetoothService");
                checkConnection();
                reply.writeNoException();
                return true;
            }
            case 3:
            {
                data.enforceInterface("com.ixbetia.golfsense.services.IBluetoothService");
                startScan();
                reply.writeNoException();
                return true;
            }
            case 4:
            {
                data.enforceInterface("com.ixbetia.golfsense.services.IBluetoothService");
                stopScan();
                reply.writeNoException();
                return true;
            }
            case 5:
            {
                data.enforceInterface("com.ixbetia.golfsense.services.IBluetoothService");
                startMeasuring();
                reply.writeNoException();
                return true;
            }
            case 6:
            {
                data.enforceInterface("com.ixbetia.golfsense.services.IBluetoothService");
                stopMeasuring();
                reply.writeNoException();
                return true;
            }
            case 7:
            {
                data.enforceInterface("com.ixbetia.golfsense.services.IBluetoothService");
                startCalibration();
                reply.writeNoException();
                return true;
            }
            case 8:
            {
                data.enforceInterface("com.ixbetia.golfsense.services.IBluetoothService");
                stopCalibration();
                reply.writeNoException();
                return true;
            }
            case 9:
            {
                data.enforceInterface("com.ixbetia.golfsense.services.IBluetoothService");
                resetDevice();
                reply.writeNoException();
                return true;
            }
            case 10:
            {
                data.enforceInterface("com.ixbetia.golfsense.services.IBluetoothService");
                int _result = getState();
                reply.writeNoException();
                // The state code from getState is written as a plain int after the no-exception
                // marker.
                reply.writeInt(_result);
                return true;
            }
        }
        // Any code not handled above goes to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
