/*
 * Lets callers use an IBluetoothService without handling null or binder failures. Each method does
 * nothing when the wrapped service is null. A RemoteException is printed and then dropped, so
 * callers get no sign that a call failed. isConnected reports false in both of those cases.
 */
package com.ixbetia.golfsense.services;

import android.os.RemoteException;

public class BluetoothServiceWrapper
{
    private static final String TAG = BluetoothServiceWrapper.class.getName();

    private IBluetoothService service;

    public BluetoothServiceWrapper(IBluetoothService service)
    {
        this.service = service;
    }

    public boolean isConnected()
    {
        // Stays false when the service is null or the remote call throws, so false can mean
        // "unknown" as well as "disconnected".
        boolean isConnected = false;

        if (service != null)
        {
            try
            {
                isConnected = service.isConnected();
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        return isConnected;
    }

    public void startMeasuring()
    {
        // The null check sits inside the try, so a missing service and a failed call both end
        // silently.
        try
        {
            if (service != null)
            {
                service.startMeasuring();
            }
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }

    }

    public void stopMeasuring()
    {
        try
        {
            if (service != null)
            {
                service.stopMeasuring();
            }

        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    public void startScan()
    {
        try
        {
            if (service != null)
            {
                service.startScan();
            }
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    public void stopScan()
    {
        try
        {
            if (service != null)
            {
                service.stopScan();
            }
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    public void startCalibration()
    {
        try
        {
            if (service != null)
            {
                service.startCalibration();
            }
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    public void stopCalibration()
    {
        try
        {
            if (service != null)
            {
                service.stopCalibration();
            }
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }
}
