/*
 * Bridges queued Messages back to the owning QueuedIntentService on the worker thread's Looper.
 * For each message it runs the service's onHandleIntent with the carried Intent, then calls
 * stopSelf with the startId held in arg1.
 */
package com.ixbetia.golfsense.net.logic;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler to allow the service to perform and manage incoming intents.
 */
final class ServiceHandler extends Handler {
    final QueuedIntentService service;

    public ServiceHandler(QueuedIntentService service, Looper workerLooper) {
        super(workerLooper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.onHandleIntent((Intent) msg.obj);
        // stopSelf(startId) only stops the service if no newer start has arrived. While later
        // intents are still queued, the service keeps running.
        service.stopSelf(msg.arg1);
    }
}
