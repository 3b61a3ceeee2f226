/*
 * Gives each table of the content provider its own URI, built from one authority, for use in
 * ContentResolver queries, inserts and updates.
 */
package com.ixbetia.golfsense.data.models;

import android.net.Uri;

/**
 * The content URIs of the tables GolfProvider serves. A null PROJECTION asks for every column.
 */
public final class DataStructs {
    /**
     * ContentResolver picks the provider by this authority, so it must equal the authority
     * GolfProvider is declared under; changing it changes every URI below.
     */
    public static final String AUTHORITY = "com.ixbetia.golfsense.data.models.DataStructs";

    /**
     * Holds constants only and is never instantiated.
     */
    private DataStructs() {
    }

    public static final class SwingsColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/swings");
        public static final String[] PROJECTION = null;
    }

    public static final class UsersColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/users");
        public static final String[] PROJECTION = null;
    }

    public static final class ClubsColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/clubs");
        public static final String[] PROJECTION = null;
    }

    public static final class OriginsColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/origins");
        public static final String[] PROJECTION = null;
    }

    public static final class SessionColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/sessions");
        public static final String[] PROJECTION = null;
    }

    public static final class Action_feedsColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/action_feeds");
        public static final String[] PROJECTION = null;
    }

    public static final class Club_informationColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/club_information");
        public static final String[] PROJECTION = null;
    }
}
