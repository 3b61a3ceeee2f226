/*
 * Maps the device's current connection into one of three labels, "offline", "WIFI" or "3G", and
 * sends it to Analytics as the page of a timed "api.network" event. The receiver only forwards the
 * broadcast to the static method, so other code can take the same reading without a broadcast.
 */
package com.ixbetia.golfsense.net.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.Logger;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        reportNetworkState(context);
    }

    public static void reportNetworkState(Context context) {

        // A missing ConnectivityManager counts the same as having no network.
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conManager == null) {
            Analytics.startTimedEventWithPage("api.network",
                    "offline");
        } else {
            // getActiveNetworkInfo returns null when no network is active, which also reports
            // "offline".
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                Analytics.startTimedEventWithPage("api.network",
                        "offline");
            } else {
                // isConnectedOrConnecting is true while a link is still coming up, so a network
                // that is still connecting is already reported as connected.
                boolean isConnected = networkInfo.isConnectedOrConnecting();
                boolean isWiFi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                Logger.logInfo("NetworkReceiver", "connected=" + isConnected + ", iswifi=" + isWiFi);
                if (isConnected) {
                    if (isWiFi) {
                        Analytics.startTimedEventWithPage("api.network",
                                "WIFI");
                    } else {
                        // Every connected type other than TYPE_WIFI falls into this branch and is
                        // reported as "3G", not just mobile data.
                        Analytics.startTimedEventWithPage("api.network",
                                "3G");
                    }
                } else {
                    Analytics.startTimedEventWithPage("api.network",
                            "offline");
                }
            }
        }

    }
}
