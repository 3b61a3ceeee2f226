/*
 * Runs the intents sent to a started service one at a time on a single background HandlerThread,
 * in the order they arrive. onCreate starts the thread and binds a ServiceHandler to its Looper.
 * Each onStartCommand turns the intent and its startId into a Message on that handler. The handler
 * calls the subclass's onHandleIntent and then stopSelf(startId), so the service stops once the
 * last queued start is done. cancelPendingRequests drops whatever is still waiting, and onDestroy
 * stops the thread's loop.
 */
package com.ixbetia.golfsense.net.logic;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.ixbetia.golfsense.util.Logger;

/**
 * 支持请求队列服务。当有intent时，依次执行，直到intent执行完或被cancel.
 */
public abstract class QueuedIntentService extends Service {

    private static final String logTag = QueuedIntentService.class
            .getSimpleName();

    /**
     * These are volatile so that the values written in onCreate are visible to any thread that
     * later reads them.
     */
    private volatile Looper workerLooper;
    private volatile ServiceHandler workerHandler;
    private String workerName;
    private boolean redeliverIntent;

    /**
     * Creates a QueuedIntentService.
     *
     * @param name Used to name the worker thread.
     */
    public QueuedIntentService(String name) {
        super();
        this.workerName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread thread = new HandlerThread("IntentService[" + workerName
                + "]");
        thread.start();

        workerLooper = thread.getLooper();
        // The handler must exist before the first onStart, which is why it is built here and not
        // lazily.
        workerHandler = new ServiceHandler(this, workerLooper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Message msg = workerHandler.obtainMessage();
        // startId travels in arg1 so the handler can pass it to stopSelf. That lets the service
        // stop only after the most recent start has been handled, not after an earlier one.
        msg.arg1 = startId;
        msg.obj = intent;
        workerHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // redeliverIntent defaults to false, giving START_NOT_STICKY, so a service killed by the
        // system is not restarted for undelivered intents. True would ask the system to redeliver
        // the last intent.
        return redeliverIntent ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the worker thread's loop, and any messages still queued are not
        // handled.
        workerLooper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This method is invoked on the worker thread for each request that's
     * in the queue to be processed. Will only be processed when
     * the previous intents have all been completed. You do not need to stop
     * the service after processing a request, as the QueuedIntentService
     * will do this automatically.
     *
     * @param intent The intent being processed.
     */
    protected abstract void onHandleIntent(Intent intent);

    /**
     * Cancels all of the requests currently in the queue.
     */
    public void cancelPendingRequests() {
        Logger.logInfo(logTag, "All requests removed from queue");
        // obtainMessage leaves what at 0, so removing what 0 clears every queued request. An
        // onHandleIntent already running on the worker thread is not interrupted.
        workerHandler.removeMessages(0);
    }

}
