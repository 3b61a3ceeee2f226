/*
 * Holds a sync id, a status and upload and download counts, plus private status constants, and
 * exposes no methods.
 */
package com.ixbetia.golfsense.data.models;

public class SyncState {

    private static final int STARTED = 1;
    private static final int STOPPED = 1;

    private static final int DOWNLOAD_STARTED = 1;
    private static final int DOWNLOAD_STOPED = 1;

    private static final int CANCELED = 1;


    private String syncId;
    private int status;
    private int uploadCount;
    private int downloadCount;
}
