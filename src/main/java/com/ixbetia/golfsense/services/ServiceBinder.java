/*
 * Stub subclass that returns the binder of the Bluetooth implementation held by the service. It
 * reads the field on each call rather than once at construction.
 */
package com.ixbetia.golfsense.services;

import android.os.IBinder;

class ServiceBinder extends GolfSenseServiceStub
{
    final GolfSenseService service;

    ServiceBinder(GolfSenseService service)
    {
        this.service = service;
    }

    @Override
    public IBinder getBluetoothBinder()
    {
        return service.bluetoothService.asBinder();
    }
}
