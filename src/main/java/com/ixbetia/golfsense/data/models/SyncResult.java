/*
 * Exposes the parsed sync reply through getters; fields missing from the JSON stay 0 or null.
 */
package com.ixbetia.golfsense.data.models;

/**
 * Reply of sync.json, parsed with Gson: the server time and the action feeds of other devices.
 */
public class SyncResult {
    int status;
    long current_time;
    ActionFeed[] action_feeds;

    public int getStatus() {
        return status;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public ActionFeed[] getAction_feeds() {
        return action_feeds;
    }

    /**
     * Same fields as ZGAction_feedsBean, under a name for the array.
     */
    public static class ActionFeed extends ZGAction_feedsBean {
    }
}
