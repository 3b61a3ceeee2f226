/*
 * Exposes the app's SQLite tables (swings, origins, clubs, users, action_feeds, sessions,
 * club_information, club_version) through the ContentProvider interface, routing each call by
 * matching its URI against a static UriMatcher. Every operation takes its database from the
 * DatabaseHelper fetched in onCreate, so onCreate must have succeeded before any query or write.
 * Whole-table URIs act on the table with the caller's selection, while numeric row URIs add an _id
 * filter on top of it. Writes then send a change notification on the URI they were given. Not
 * every table supports every operation: club_information and club_version can only be queried, and
 * bulkInsert handles only origins and action_feeds.
 */
package com.ixbetia.golfsense.data.models;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class GolfProvider extends ContentProvider {

    private static final String TAG = GolfProvider.class.getSimpleName();

    /*uri to dir*/
    private static final int DATA_INDEXS = 1;
    /**
     * Each table's whole-table code is paired with a row code, e.g. swings 1/2, origins 5/6, clubs
     * 7/8, users 11/12.
     */
    private static final int ORIGINAL_DATAS = 5;
    private static final int USER_BAGS = 7;
    private static final int USER_INFOS = 11;
    /**
     * action_feeds, sessions, club_information and club_version have whole-table codes only, with
     * no row counterpart.
     */
    private static final int ACTION_FEED = 13;
    private static final int SESSION = 14;
    private static final int CLUB_INFOMATION = 15;
    private static final int CLUB_VERSION = 16;

    private static final int GOLF_METAS = 3;
    private static final int SELF_COMMENTS = 9;

    /*uri to row*/
    private static final int DATA_INDEX_ID = 2;
    private static final int GOLF_META_ID = 4;
    private static final int ORIGINAL_DATA_ID = 6;
    private static final int USER_BAG_ID = 8;
    private static final int SELF_COMMENT_ID = 10;
    private static final int USER_INFO_ID = 12;

    /**
     * Built once in the static block; match returns one of the codes above, or NO_MATCH for any
     * other URI, which the switches in query, getType, insert, delete and update send to their
     * default branch.
     */
    private static final UriMatcher URI_MATCHER;

    /**
     * Assigned only in onCreate; every other method dereferences it with no null check.
     */
    private DatabaseHelper mOpenHelper;

    static {
        // NO_MATCH is the code returned for the bare authority and for any path not added below.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        // All entries share one authority, so a URI with any other authority never matches.
        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "swings",
                DATA_INDEXS);
        // '#' matches a single all-digit segment, so swings/42 maps to DATA_INDEX_ID while
        // swings/abc matches nothing.
        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "swings/#",
                DATA_INDEX_ID);

        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "origins",
                ORIGINAL_DATAS
        );
        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "origins/#",
                ORIGINAL_DATA_ID
        );

        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "clubs",
                USER_BAGS
        );
        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "clubs/#",
                USER_BAG_ID
        );

        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "users",
                USER_INFOS
        );
        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "users/#",
                USER_INFO_ID
        );

        // These four paths are registered only as whole tables, so a URI such as sessions/3
        // returns NO_MATCH.
        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "action_feeds",
                ACTION_FEED
        );
        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "sessions",
                SESSION
        );
        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "club_information",
                CLUB_INFOMATION
        );
        URI_MATCHER.addURI(
                "com.ixbetia.golfsense.data.models.DataStructs",
                "club_version",
                CLUB_VERSION
        );
    }

    @Override
    public boolean onCreate() {

        mOpenHelper = DatabaseHelper.getInstance();

        boolean ret = true;
        // Returning false when no helper is available tells the framework that the provider failed
        // to start.
        if (mOpenHelper == null) {
            ret = false;
        }
        return ret;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each case names one table and, for row URIs, adds an _id restriction; the builder ANDs
        // that restriction with the caller's selection when the query runs.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String orderBy;
        switch (URI_MATCHER.match(uri)) {
            case DATA_INDEXS:
                queryBuilder.setTables("swings");
                // A null or empty sortOrder falls back to ascending _id, so every result has a
                // defined order.
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;
            case DATA_INDEX_ID:
                queryBuilder.setTables("swings");
                // Segment 0 is the table name and segment 1 the digits matched by '#'; e.g.
                // .../swings/42 adds the clause _id=42.
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;

            case USER_BAGS:
                queryBuilder.setTables("clubs");
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;
            case USER_BAG_ID:
                queryBuilder.setTables("clubs");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;

            case USER_INFOS:
                queryBuilder.setTables("users");
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;
            case USER_INFO_ID:
                queryBuilder.setTables("users");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;

            case ORIGINAL_DATAS:
                queryBuilder.setTables("origins");
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;
            case ORIGINAL_DATA_ID:
                queryBuilder.setTables("origins");
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;
            case ACTION_FEED:
                queryBuilder.setTables("action_feeds");
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;
            case SESSION:
                queryBuilder.setTables("sessions");
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;
            case CLUB_INFOMATION:
                queryBuilder.setTables("club_information");
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;
            case CLUB_VERSION:
                queryBuilder.setTables("club_version");
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id asc";
                } else {
                    orderBy = sortOrder;
                }
                break;
            default:
                // Unregistered URIs and the row forms of tables that have none end here with an
                // unchecked exception.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A readable handle is enough, because every branch only feeds the one query call below.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // groupBy, having and limit are all null, so the cursor holds every matching row in
        // orderBy order.
        Cursor cs = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, orderBy, null);

        return cs;
    }

    @Override
    public String getType(Uri uri) {
        // Only swings, origins, clubs and users have MIME types; the action_feeds, sessions,
        // club_information and club_version codes have no case here and throw like unknown URIs.
        String contentType;
        switch (URI_MATCHER.match(uri)) {
            case DATA_INDEXS:
                // A dir type describes the multi-row result of a table URI, and an item type the
                // single row of a numeric URI.
                contentType = "vnd.android.cursor.dir/vnd.zepp.golfsense.swings";
                break;
            case DATA_INDEX_ID:
                contentType = "vnd.android.cursor.item/vnd.zepp.golfsense.swings";
                break;
            case ORIGINAL_DATAS:
                contentType = "vnd.android.cursor.dir/vnd.zepp.golfsense.origins";
                break;
            case ORIGINAL_DATA_ID:
                contentType = "vnd.android.cursor.item/vnd.zepp.golfsense.origins";
                break;
            case USER_BAGS:
                contentType = "vnd.android.cursor.dir/vnd.zepp.golfsense.clubs";
                break;
            case USER_BAG_ID:
                contentType = "vnd.android.cursor.item/vnd.zepp.golfsense.clubs";
                break;
            case USER_INFOS:
                contentType = "vnd.android.cursor.dir/vnd.zepp.golfsense.users";
                break;
            case USER_INFO_ID:
                contentType = "vnd.android.cursor.item/vnd.zepp.golfsense.users";
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return contentType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The writable database is opened before matching, so it is opened even for URIs that are
        // then rejected.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // SQLiteDatabase.insert also returns -1 when the row cannot be written, rather than
        // throwing.
        long rowId = -1;
        // Only whole-table URIs are accepted; row URIs and the club_information and club_version
        // paths go to default.
        switch (URI_MATCHER.match(uri)) {
            case DATA_INDEXS:
                rowId = db.insert("swings", null, values);
                break;
            case USER_BAGS:
                rowId = db.insert("clubs", null, values);
                break;
            case USER_INFOS:
                rowId = db.insert("users", null, values);
                break;
            case ORIGINAL_DATAS:
                rowId = db.insert("origins", null, values);
                break;
            case ACTION_FEED:
                rowId = db.insert("action_feeds", null, values);
                break;
            case SESSION:
                rowId = db.insert("sessions", null, values);
                break;

            default:
                // SQLException is unchecked, so callers get a runtime failure for these URIs
                // rather than a null result.
                throw new SQLException("Failed to insert row into " + uri);
        }

        Uri newUri = null;
        // A written row has a positive id; on failure the method returns null and sends no
        // notification. Example: an insert into .../origins that yields row 17 returns
        // .../origins/17.
        if (rowId > 0) {
            newUri = ContentUris.withAppendedId(uri, rowId);
            // Observers are notified on the table URI that was passed in, not on the URI of the
            // new row.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case DATA_INDEXS:
                // A null selection deletes every row of the table.
                count = db.delete("swings", selection, selectionArgs);
                break;
            case DATA_INDEX_ID:
                // Row URIs inline the id and wrap any caller selection in parentheses, so an OR
                // inside it cannot widen the match; e.g. clubs/3 with name=? becomes _id=3 AND
                // (name=?), and selectionArgs fill only the caller's placeholders.
                count = db.delete(
                        "swings",
                        "_id=" + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;

            case USER_BAGS:
                count = db.delete("clubs", selection, selectionArgs);
                break;
            case USER_BAG_ID:
                count = db.delete(
                        "clubs",
                        "_id=" + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "")
                        , selectionArgs);
                break;
            case USER_INFOS:
                count = db.delete("users", selection, selectionArgs);
                break;
            case USER_INFO_ID:
                count = db.delete(
                        "users",
                        "_id=" + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "")
                        , selectionArgs);
                break;
            case ORIGINAL_DATAS:
                count = db.delete("origins", selection, selectionArgs);
                break;
            case ORIGINAL_DATA_ID:
                count = db.delete(
                        "origins",
                        "_id=" + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs);
                break;
            case ACTION_FEED:
                count = db.delete("action_feeds", selection, selectionArgs);
                break;
            case SESSION:
                count = db.delete("sessions", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Sent even when count is 0, and always on the URI exactly as given.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case DATA_INDEXS:
                // With a null selection, every row in the table receives the values.
                count = db.update("swings", values, selection, selectionArgs);
                break;
            case DATA_INDEX_ID:
                // Builds the same _id-plus-parenthesized-selection clause as the matching delete
                // branch.
                count = db.update(
                        "swings",
                        values,
                        "_id=" + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "")
                        , selectionArgs);
                break;
            case USER_BAGS:
                count = db.update("clubs", values, selection, selectionArgs);
                break;
            case USER_BAG_ID:
                count = db.update(
                        "clubs",
                        values,
                        "_id=" + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "")
                        , selectionArgs);
                break;

            case USER_INFOS:
                count = db.update("users", values, selection, selectionArgs);
                break;
            case USER_INFO_ID:
                count = db.update(
                        "users",
                        values,
                        "_id=" + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "")
                        , selectionArgs);
                break;

            case ORIGINAL_DATAS:
                count = db.update("origins", values, selection, selectionArgs);
                break;
            case ORIGINAL_DATA_ID:
                count = db.update(
                        "origins",
                        values,
                        "_id=" + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "")
                        , selectionArgs);
                break;
            case ACTION_FEED:
                count = db.update("action_feeds", values, selection, selectionArgs);
                break;
            case SESSION:
                count = db.update("sessions", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // As in delete, observers are notified whether or not any row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }


    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Stays 0 for unsupported URIs and for an empty array.
        int numInserted = 0;
        String tablename = null;

        // No default branch: any other URI leaves tablename null, and the method returns 0 without
        // opening the database or throwing.
        switch (URI_MATCHER.match(uri)) {

            case ORIGINAL_DATAS:
                tablename = "origins";
                break;
            case ACTION_FEED:
                tablename = "action_feeds";
                break;
        }

        if (tablename != null) {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // One helper serves every row of the batch and is closed in the finally block.
            DatabaseUtils.InsertHelper sqlInsert = new DatabaseUtils.InsertHelper(db, tablename);

            // A single transaction wraps all rows: if any bind or execute throws, endTransaction
            // runs without setTransactionSuccessful and none of the rows are kept.
            db.beginTransaction();
            try {
                int length = values.length;
                // nothing to insert: no commit and no change notification
                if (length < 1) {
                    // Returning inside try still runs the finally block, which ends the empty
                    // transaction and closes the helper.
                    return numInserted;
                }
                for (ContentValues value : values) {

                    // Starts a fresh set of bindings, so values from the previous row are not
                    // carried over.
                    sqlInsert.prepareForInsert();
                    for (Map.Entry<String, Object> stringObjectEntry : value.valueSet()) {
                        // Each key is looked up as a column name of the target table to get its
                        // bind position.
                        int columnIndex = sqlInsert.getColumnIndex(stringObjectEntry.getKey());
                        Object varTestValue = stringObjectEntry.getValue();
                        // Null entries are skipped, so no value is bound to that column for this
                        // row.
                        if (varTestValue != null) {

                            // Dispatch uses the exact runtime class name, so any other type falls
                            // to the last branch and is stored as text; e.g. a Double 1.5 is bound
                            // as the string "1.5".
                            String name = varTestValue.getClass().getName();
                            if ("java.lang.String".equals(name)) {
                                sqlInsert.bind(columnIndex, (String) stringObjectEntry.getValue());
                            } else if ("java.lang.Integer".equals(name)) {
                                sqlInsert.bind(columnIndex, (Integer) stringObjectEntry.getValue());
                            } else if ("java.lang.Boolean".equals(name)) {
                                sqlInsert.bind(columnIndex, ((Boolean) stringObjectEntry.getValue()));
                            } else if ("java.lang.Long".equals(name)) {
                                sqlInsert.bind(columnIndex, (Long) stringObjectEntry.getValue());
                            } else if ("java.lang.Float".equals(name)) {
                                sqlInsert.bind(columnIndex, (Float) stringObjectEntry.getValue());
                            } else {
                                sqlInsert.bind(columnIndex, stringObjectEntry.getValue().toString());
                            }
                        }
                    }
                    sqlInsert.execute();
                }
                // Marked only after every row has executed, so endTransaction in finally commits
                // the whole batch at once.
                db.setTransactionSuccessful();
                // The reported count is the array length, set only after the commit has been
                // marked.
                numInserted = length;
            } finally {
                db.endTransaction();
                sqlInsert.close();
            }
            // One notification covers the whole batch and is sent after the transaction has ended.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return numInserted;
    }
}
