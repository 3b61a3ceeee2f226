/*
 * Holds one session's ids, creation time, position, course flag and duration, and maps each field
 * to a ContentValues column of the same name in both directions. The copy constructor copies every
 * field, and fromContentValues overwrites this instance and returns it.
 */
package com.ixbetia.golfsense.data.models;

import android.content.ContentValues;

import java.io.Serializable;

public class ZGSessionBean implements ZGBean, Serializable {
    private static final String TAG = ZGSessionBean.class.getSimpleName();
    private long session_id;
    /**
     * s_id has no getter or setter; it changes only through the copy constructor or
     * fromContentValues.
     */
    private long s_id;
    private int user_id;
    private long client_created;
    private double geo_lon;
    private double geo_lat;
    private int is_course;
    private int duration;

    public ZGSessionBean() {
        // New sessions start with 48 in session_id, user_id and client_created, and with 400 in
        // both coordinates, a value outside any valid latitude or longitude.
        session_id = 48;
        s_id = 0;
        user_id = 48;
        client_created = 48;
        geo_lon = 400;
        geo_lat = 400;
        is_course = 0;
        duration = 0;
    }

    /**
     * old must not be null; every field is copied, session_id included.
     */
    public ZGSessionBean(ZGSessionBean old) {
        session_id = old.session_id;
        s_id = old.s_id;
        user_id = old.user_id;
        client_created = old.client_created;
        geo_lon = old.geo_lon;
        geo_lat = old.geo_lat;
        is_course = old.is_course;
        duration = old.duration;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("session_id", session_id);
        values.put("s_id", s_id);
        values.put("user_id", user_id);
        values.put("client_created", client_created);
        values.put("geo_lon", geo_lon);
        values.put("geo_lat", geo_lat);
        values.put("is_course", is_course);
        values.put("duration", duration);
        return values;
    }

    @Override
    public ZGSessionBean fromContentValues(ContentValues values) {
        session_id = values.getAsLong("session_id");
        s_id = values.getAsLong("s_id");
        user_id = values.getAsInteger("user_id");
        client_created = values.getAsLong("client_created");
        geo_lon = values.getAsDouble("geo_lon");
        geo_lat = values.getAsDouble("geo_lat");
        is_course = values.getAsInteger("is_course");
        duration = values.getAsInteger("duration");
        return this;
    }

    public long getSession_id() {
        return session_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getClient_created() {
        return client_created;
    }

    public void setClient_created(long client_created) {
        this.client_created = client_created;
    }

    public double getGeo_lon() {
        return geo_lon;
    }

    public void setGeo_lon(double geo_lon) {
        this.geo_lon = geo_lon;
    }

    public double getGeo_lat() {
        return geo_lat;
    }

    public void setGeo_lat(double geo_lat) {
        this.geo_lat = geo_lat;
    }

    public int getIs_course() {
        return is_course;
    }

    public void setIs_course(int is_course) {
        this.is_course = is_course;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
